/*
 * Shows one teacher's profile by querying the server with the teacher ID and lesson date from the
 * starting intent. onIcCreate sets the layout, looks up the views, starts the getTeaInfo request
 * on asyncThreadPool, and attaches the back-button listener. The reply comes back through
 * onResultReceived. It ignores the SYSTEM_ERR marker; otherwise it fills the profile views and,
 * when photoPathS is not blank, loads the head picture with a default image as fallback. The
 * cached file name keeps the last slash: a path ending in /x.jpg is stored as /x.jpg under the
 * wc0060 temp image folder. The name shown comes from the intent, not from the reply.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0060.Wc0060TeaInfoDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC006xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import org.json.JSONObject;

/**
 * @ClassName: AC0062
 * @Description: 教师属性
 */
public class AC0062 extends SchBaseActivity implements AC006xConst, AC006xConst.IntentKey {
    // 返回按钮
    private ImageButton mibBackOrMenu;

    // 标题
    private TextView mtvTitle;

    // 末尾按钮
    private ImageButton mibAddOrEdit;

    // 教师头像
    private ImageView mivTeaImg;

    // 教师姓名
    private TextView mtvName;

    // 教师部门名称
    private TextView mtvDeptNm;

    // 教师毕业院校
    private TextView mtvSchNm;

    // 教师教育水平
    private TextView mtvEducation;

    // 教师学位
    private TextView mtvDegree;

    // 教师专业领域
    private TextView mtvProfField;

    // 教师专业特长
    private TextView mtvSpecialty;

    // 教师技术职称
    private TextView mtvTechnical;

    // 教师职务名称
    private TextView mtvPostNm;

    // 教师名师信息
    private TextView mtvFamousTea;
    
    // 教师姓名
    private String mTeaNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Must come first, because the lookups in initView and the writes in onResultReceived need
        // the inflated views.
        setContentView(R.layout.activity_ac0062);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    // 初始化控件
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
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0062));
        mtvTitle.setVisibility(View.VISIBLE);
        // 隐藏按钮
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        /** 教师名片 **/
        // 教师头像
        mivTeaImg = (ImageView)this.findViewById(R.id.civThumb);
        // 教师姓名
        mtvName = (TextView)this.findViewById(R.id.tvName);
        // 教师部门名称
        mtvDeptNm = (TextView)this.findViewById(R.id.tvDeptNm);
        // 教师毕业院校
        mtvSchNm = (TextView)this.findViewById(R.id.tvSchNm);
        // 教师教育水平
        mtvEducation = (TextView)this.findViewById(R.id.tvEducation);
        // 教师学位
        mtvDegree = (TextView)this.findViewById(R.id.tvDegree);
        // 教师专业领域
        mtvProfField = (TextView)this.findViewById(R.id.tvProfField);
        // 教师专业特长
        mtvSpecialty = (TextView)this.findViewById(R.id.tvSpecialty);
        // 教师技术职称
        mtvTechnical = (TextView)this.findViewById(R.id.tvTechnical);
        // 教师职务名称
        mtvPostNm = (TextView)this.findViewById(R.id.tvPostNm);
        // 教师名师信息
        mtvFamousTea = (TextView)this.findViewById(R.id.tvFamousTea);
    }

    // 初始化数据
    @Override
    public void initData(Bundle savedInstanceState) {
        // 教师ID
        String teaId = this.getIntent().getStringExtra("teaId");
        // 上课日期
        String attendDate = this.getIntent().getStringExtra("attendDate");
        // Held in a field because it is shown only once the server reply arrives, in
        // onResultReceived.
        mTeaNm = this.getIntent().getStringExtra("teaNm");

        // The request body carries attendDate and teaId from the intent; either is null if the
        // caller left it out.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "attendDate", attendDate);
        super.setJSONObjectItem(param, "teaId", teaId);

        // Targets the getTeaInfo method of the wc0060 service. onResultReceived does not check
        // wsMethod, since this is the only request this screen sends.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0060", "getTeaInfo");

        // The listener is set before execute so the reply has somewhere to go.
        wst.setOnResultReceivedListener(this);

        // Runs the request on asyncThreadPool, so initData returns at once and the views stay
        // empty until the reply is handled.
        this.asyncThreadPool.execute(wst);
    }

    // 监听事件
    @Override
    public void setOnClickListener() {
        // 返回按钮
        mibBackOrMenu.setOnClickListener(this);
    }

    // 按钮监听事件
    @Override
    public void onClick(View v) {
        // Only the back button has a listener here, so no other view reaches this method.
        if (v.getId() == R.id.ibBackOrMenu) {
            // 返回（关闭当前页面）
            this.onBackPressed();
        }
    }

    // 回调监听事件
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 判断系统错误
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // 教师个人信息
            Wc0060TeaInfoDto teaInfo = WSHelper.getResData(retJson, Wc0060TeaInfoDto.class);

            // 教师姓名
            mtvName.setText(mTeaNm);
            // 教师部门名称
            mtvDeptNm.setText(teaInfo.deptNm);
            // 教师毕业院校
            mtvSchNm.setText(teaInfo.graduatedSch);
            // 教师教育水平
            mtvEducation.setText(teaInfo.education);
            // 教师学位
            mtvDegree.setText(teaInfo.degree);
            // 教师技术职称
            mtvTechnical.setText(teaInfo.technical);
            // 教师职务名称
            mtvPostNm.setText(teaInfo.postNm);
            // 教师专业领域
            mtvProfField.setText(teaInfo.profField);
            // 教师专业特长
            mtvSpecialty.setText(teaInfo.specialty);
            // 教师名师信息
            mtvFamousTea.setText(teaInfo.famousTea);

            /** 教师头像 **/
            // 教师头像路径判空
            if (!StringUtil.isBlank(teaInfo.photoPathS)) {
                // 为ImageView设置网络资源图片
                ImageUtil.setImgFromDbPath(this.getActivity(), teaInfo.photoPathS, FileUtil.getTempImagePath("wc0060"),
                    teaInfo.photoPathS.substring(teaInfo.photoPathS.lastIndexOf("/")), mivTeaImg,
                    R.drawable.common_default_head_pic);
            }
        }
    }
}
