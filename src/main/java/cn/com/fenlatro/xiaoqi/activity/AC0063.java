/*
 * Shows the attributes of one classroom, fetched from the server by the room ID in the starting
 * intent. onIcCreate sets the layout, looks up the views, sends getClassroomInfo on
 * asyncThreadPool, and attaches the back listener. onResultReceived ignores the SYSTEM_ERR marker.
 * Otherwise it fills every view from a Wc0060ClassroomInfoDto. The room ID shown is the one from
 * the intent held in mRoomId, not one from the reply. Capacity and area are converted to text with
 * String.valueOf and given a unit, so a capacity of 40 shows as 40人 and an area of 60 as 60㎡.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0060.Wc0060ClassroomInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC006xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import org.json.JSONObject;

/**
 * @ClassName: AC0063
 * @Description: 教室属性
 */
public class AC0063 extends SchBaseActivity implements AC006xConst {
    // 返回按钮
    private ImageButton mibBackOrMenu;

    // 标题
    private TextView mtvTitle;

    // 末尾按钮
    private ImageButton mibAddOrEdit;

    // 教室位置、所在区域
    private TextView mtvAreaNm;

    // 教室位置、所在楼栋
    private TextView mtvBuildingNm;

    // 教室ID
    private TextView mtvRoomId;

    // 教室名称
    private TextView mtvRoomNm;

    // 教室类型
    private TextView mtvRoomType;

    // 教室位于楼层
    private TextView mtvAtFloorNo;

    // 容纳人数
    private TextView mtvContainPersons;

    // 教室面积
    private TextView mtvArea;

    // 电视有无标识
    private TextView mtvTv;

    // 是否联网标识
    private TextView mtvNetwork;

    // 投影仪有无标识
    private TextView mtvProjectionMac;

    // 电脑有无标识
    private TextView mtvComputer;

    // 其他设施
    private TextView mtvOtherDevice;

    // 特殊说明
    private TextView mtvRemark;
    
    // 教室ID
    private String mRoomId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Must come first, because initView looks up the views that initData's reply handler later
        // writes into.
        setContentView(R.layout.activity_ac0063);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 返回按钮
        mibBackOrMenu = (ImageButton)this.findViewById(R.id.ibBackOrMenu);

        // 标题
        mtvTitle = (TextView)this.findViewById(R.id.tvTitle);

        // 添加按钮
        mibAddOrEdit = (ImageButton)this.findViewById(R.id.ibAddOrEdit);

        // 显示标题
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // The title comes from a string resource. Back stays visible, and the add button is hidden
        // but keeps its space.
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0063));
        mtvTitle.setVisibility(View.VISIBLE);
        // 隐藏按钮
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 教室位置、所在区域
        mtvAreaNm = (TextView)this.findViewById(R.id.tvAreaNm);

        // 教室位置、所在楼栋
        mtvBuildingNm = (TextView)this.findViewById(R.id.tvBuildingNm);

        // 教室ID
        mtvRoomId = (TextView)this.findViewById(R.id.tvRoomId);

        // 教室名称
        mtvRoomNm = (TextView)this.findViewById(R.id.tvRoomNm);

        // 教室类型
        mtvRoomType = (TextView)this.findViewById(R.id.tvRoomType);

        // 教室位于楼层
        mtvAtFloorNo = (TextView)this.findViewById(R.id.tvAtFloorNo);

        // 容纳人数
        mtvContainPersons = (TextView)this.findViewById(R.id.tvContainPersons);

        // 教室面积
        mtvArea = (TextView)this.findViewById(R.id.tvArea);

        // 电视有无标识
        mtvTv = (TextView)this.findViewById(R.id.tvTv);

        // 是否联网标识
        mtvNetwork = (TextView)this.findViewById(R.id.tvNetwork);

        // 投影仪有无标识
        mtvProjectionMac = (TextView)this.findViewById(R.id.tvProjectionMac);

        // 电脑有无标识
        mtvComputer = (TextView)this.findViewById(R.id.tvComputer);

        // 其他设施
        mtvOtherDevice = (TextView)this.findViewById(R.id.tvOtherDevice);

        // 特殊说明
        mtvRemark = (TextView)this.findViewById(R.id.tvRemark);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 教室ID
        mRoomId = this.getIntent().getStringExtra("roomId");

        // mRoomId, read just above, is the only request parameter and is null if the caller sent
        // no roomId. It is also kept so the reply handler can display it.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "roomId", mRoomId);

        // Targets the getClassroomInfo method of the wc0060 service. onResultReceived does not
        // check wsMethod, since this is the only request sent here.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0060", "getClassroomInfo");

        // The listener is set before execute so the reply is delivered to onResultReceived.
        wst.setOnResultReceivedListener(this);

        // Runs the request on asyncThreadPool, so initData returns at once and the views keep
        // their layout defaults until the reply is handled.
        this.asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        // 返回按钮
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener here, so no other view reaches this method.
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回（关闭当前页面）
            this.onBackPressed();
        }
    }

    /**
     * On a SYSTEM_ERR reply every view keeps its layout default. Any other reply is parsed with
     * WSHelper.getResData and written to the views in full, including the tv, network, projector
     * and computer flags exactly as received.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 判断系统错误
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // 教室属性信息
            Wc0060ClassroomInfoDto classroomInfo = WSHelper.getResData(retJson,
                Wc0060ClassroomInfoDto.class);

            // 教室位置、所在区域
            mtvAreaNm.setText(classroomInfo.areaNm);
            // 教室位置、所在楼栋
            mtvBuildingNm.setText(classroomInfo.buildingNm);
            // 教室ID
            mtvRoomId.setText(mRoomId);
            // 教室名称
            mtvRoomNm.setText(classroomInfo.roomNm);
            // 教室类型
            mtvRoomType.setText(classroomInfo.roomType);
            // 教室位于楼层
            mtvAtFloorNo.setText(String.valueOf(classroomInfo.atFloorNo));
            // 容纳人数
            mtvContainPersons.setText(new StringBuilder(String.valueOf(classroomInfo.containPersons)).append("人"));
            // 教室面积
            mtvArea.setText(new StringBuilder(String.valueOf(classroomInfo.acreage)).append("㎡"));
            // 电视有无标识
            mtvTv.setText(classroomInfo.tvFlg);
            // 是否联网标识
            mtvNetwork.setText(classroomInfo.networkFlg);
            // 投影仪有无标识
            mtvProjectionMac.setText(classroomInfo.projectionMacFlg);
            // 电脑有无标识
            mtvComputer.setText(classroomInfo.computerFlg);
            // 其他设施
            mtvOtherDevice.setText(classroomInfo.otherDevice);
            // 特殊说明
            mtvRemark.setText(classroomInfo.remark);
        }
    }
}
