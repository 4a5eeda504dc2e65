/*
 * Shows the detail of one leave application, identified by the "wfno" intent extra, and lets the
 * student cancel it, apply again or start a new application. initData reads the status and the
 * cancel and re-apply flags from the intent, then asks the "ws0020" service for
 * "getLeaveDetailInfo". The reply, handled in onResultReceived, fills the text fields, the
 * approver and notifier counts, the photo grid and the handling history. It also stores the DTO
 * and its lists in fields that later clicks read. Cancelling asks for confirmation, then calls
 * "cancelLeaveApply" and closes the screen on success. GridViewAdapter loads each photo in its
 * grid cell in the background.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchWaActApprover;
import cn.com.fenlatro.framework.db.entity.TSchWaActAttach;
import cn.com.fenlatro.framework.db.entity.TSchWaActNoticer;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020HandleHis;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020LeaveInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020LeaveWorkFlowDto;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.ListViewUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.view.NestedListView;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

/**
 * AS0022请假详细
 */
public class AS0022 extends SchBaseActivity implements AS002xConst {
    /** 返回或菜单按钮 */
    private ImageButton mibBackOrMenu;
    /** 标题 */
    private TextView mtvTitle;
    /** 申请时间 */
    private TextView mtvAskTime;
    /** 开始时间 */
    private TextView mtvBeginTime;
    /** 结束时间 */
    private TextView mtvEndTime;
    /** 请假事由 */
    private TextView mtvLeaveReason;
    /** 审批情况 */
    private TextView mtvStatus;
    /** 请假标题 */
    private TextView mtvLeaveTitle;
    /** 取消申请 */
    private TextView mtvCancelApply;
    /** 重新申请 */
    private TextView mtvReApply;
    /** 请假详情List */
    private NestedListView mlvHandleProcess;
    /** 照片适配器数据 */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    /** 新建申请 */
    private TextView mtvNewApply;
    /** 请假种类 */
    private TextView mtvLeaveType;
    /** 审批人 */
    private TextView mtvApprover;
    /** 知会人 */
    private TextView mtvNotify;
    /** 工作流编号 */
    private String mWfNo;
    /** 照片GridView */
    private GridView gridView1;
    /** 照片数据 */
    private List<TSchWaActAttach> imgList;
    /** 初始化数据用 */
    private Ws0020LeaveWorkFlowDto ws0020LeaveWorkFlowDto;
    /** 审核人 */
    private List<TSchWaActApprover> apprList;
    /** 知会人 */
    private List<TSchWaActNoticer> notiList;
    /** 照片区 */
    private RelativeLayout mrlReasonPic;
    /** 底部操作按钮 */
    private LinearLayout mllBottomButton;
    /** 本类 */
    public static AS0022 as0022;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0022);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0022));
        mtvTitle.setVisibility(View.VISIBLE);
        // The header's add/edit button is hidden with INVISIBLE rather than GONE, so the header
        // keeps its layout.
        this.findViewById(R.id.ibAddOrEdit).setVisibility(View.INVISIBLE);
        mtvAskTime = (TextView) findViewById(R.id.tvAskTime);
        mtvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        mtvEndTime = (TextView) findViewById(R.id.tvEndTime);
        mtvLeaveReason = (TextView) findViewById(R.id.tvLeaveReason);
        mtvStatus = (TextView) findViewById(R.id.tvStatus);
        mtvLeaveTitle = (TextView) findViewById(R.id.tvLeaveTitle);
        mtvCancelApply = (TextView) findViewById(R.id.tvCancelApply);
        mtvReApply = (TextView) findViewById(R.id.tvReApply);
        // Both action texts start gray and not clickable. initData turns either one on by giving
        // it a listener, and setOnClickListener also makes the view clickable again.
        mtvReApply.setTextColor(getResources().getColor(R.color.gray));
        mtvCancelApply.setTextColor(getResources().getColor(R.color.gray));
        mtvReApply.setClickable(false);
        mtvCancelApply.setClickable(false);
        mlvHandleProcess = (NestedListView) findViewById(R.id.lvHandleProcess);
        mtvNewApply = (TextView) findViewById(R.id.tvNewApply);
        mtvLeaveType = (TextView) findViewById(R.id.tvLeaveType);
        mtvApprover = (TextView) findViewById(R.id.tvApprover);
        mtvNotify = (TextView) findViewById(R.id.tvNotify);
        mrlReasonPic = (RelativeLayout) findViewById(R.id.rlReasonPic);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        mllBottomButton = (LinearLayout) findViewById(R.id.llBottomButton);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mWfNo = intent.getStringExtra("wfno");
        mtvStatus.setText(intent.getStringExtra("status"));
        // The status code in "statusno" decides whether the bottom bar shows: "JS" or "CHSQ" hides
        // the whole bar. "status" is only shown as text.
        if (StringUtil.isEquals(intent.getStringExtra("statusno"), "JS") || StringUtil.isEquals(intent.getStringExtra("statusno"), "CHSQ")) {
            mllBottomButton.setVisibility(View.GONE);
        }
        // Only the exact value "1" turns the action on. A missing extra leaves it gray and, from
        // initView, not clickable.
        if (StringUtil.isEquals(intent.getStringExtra("canCancleFlg"), "1")) {
            mtvCancelApply.setOnClickListener(this);
            mtvCancelApply.setTextColor(getResources().getColor(R.color.black));
        } else {
            mtvCancelApply.setOnClickListener(null);
            mtvCancelApply.setTextColor(getResources().getColor(R.color.gray));
        }
        if (StringUtil.isEquals(intent.getStringExtra("canReApplyFlg"), "1")) {
            mtvReApply.setOnClickListener(this);
            mtvReApply.setTextColor(getResources().getColor(R.color.black));
        } else {
            mtvReApply.setOnClickListener(null);
            mtvReApply.setTextColor(getResources().getColor(R.color.gray));
        }
        // 取得请假工作流详细
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "wfNo", mWfNo);
        // This request is sent before setOnClickListener runs. ws0020LeaveWorkFlowDto, apprList,
        // notiList and imgList stay null until the reply is handled.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "getLeaveDetailInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvNewApply.setOnClickListener(this);
        mtvApprover.setOnClickListener(this);
        // The notifier listener set here is removed again in onResultReceived when the reply has
        // no notifiers.
        mtvNotify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        // 点击审核人
        case R.id.tvApprover:
            intent.setClass(this, AS0022Approver.class);
            // The whole approver list is passed as one Serializable extra under the key "teaNm".
            intent.putExtra("teaNm", (Serializable) apprList);
            startActivity(intent);
            break;
        // 点击知会人
        case R.id.tvNotify:
            intent.setClass(this, AS0022Notify.class);
            intent.putExtra("teaNm", (Serializable) notiList);
            startActivity(intent);
            break;
        // 点击重新申请
        case R.id.tvReApply:
            // The static as0022 field is set only on this path, making this instance reachable
            // before AS0021 starts.
            as0022 = this;
            intent = new Intent(this, AS0021.class);
            // AS0021 receives the full detail DTO from the last reply under "leaveDtoIntentKey".
            // The new-apply path further down passes no extras.
            intent.putExtra("leaveDtoIntentKey", ws0020LeaveWorkFlowDto);
            startActivity(intent);
            break;
        // 点击取消申请
        case R.id.tvCancelApply:
            AlertDialog.Builder builderCancel = new AlertDialog.Builder(this);
            // The confirm text comes from message template "_0009", filled with string resource
            // v10054.
            builderCancel.setMessage(getMessage("_0009", getResources().getString(R.string.v10054)));
            builderCancel.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消申请
                    JSONObject param = new JSONObject();
                    // Besides wfNo, the request carries the current student's class, department
                    // and name from getStuDto.
                    setJSONObjectItem(param, "wfNo", mWfNo);
                    setJSONObjectItem(param, "clsId", getStuDto().classId);
                    setJSONObjectItem(param, "classNm", getStuDto().classNm);
                    setJSONObjectItem(param, "deptId", getStuDto().deptId);
                    setJSONObjectItem(param, "deptNm", getStuDto().deptNm);
                    setJSONObjectItem(param, "stu_name", getStuDto().name);
                    WebServiceTool webServiceTool = new WebServiceTool(AS0022.this, param, "ws0020", "cancelLeaveApply");
                    webServiceTool.setOnResultReceivedListener(AS0022.this);
                    // The reply is handled in the "cancelLeaveApply" case of onResultReceived.
                    asyncThreadPool.execute(webServiceTool);
                }
            });
            builderCancel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builderCancel.create().show();
            break;
        // 点击新建申请
        case R.id.tvNewApply:
            intent.setClass(this, AS0021.class);
            startActivity(intent);
            break;
        default:
            break;

        }

    }

    /**
     * 设置图片
     */
    private void setImage() {
        // Each attachment becomes one map holding fileNm and path. getView reads "path" from these
        // maps, and the click handler reads the same position from imgList.
        for (TSchWaActAttach filePath : imgList) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", filePath.fileNm);
            map.put("path", filePath.filePath);
            mAdapterList.add(map);
        }
        // 创建自定义的适配器
        GridViewAdapter simpleAdapter = new GridViewAdapter(this, mAdapterList, R.layout.item_as0043_grid_item, new String[] {"itemImage" },
                new int[] { R.id.imageView1 });
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 3);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AS0022.this, ShowBigPicDL.class);
                // The full-size picture URL is serverUrl, then "/", then the attachment's
                // filePath. For example, filePath "up/a.jpg" gives serverUrl + "/up/a.jpg".
                String urlStr = (new StringBuilder(BaseActivity.serverUrl).append("/").append(imgList.get(position).filePath)).toString();
                intent.putExtra("path", urlStr);
                intent.putExtra("prgId", "ws0020");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // wsMethod must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (wsMethod) {
        // 取得请假详细信息
        case "getLeaveDetailInfo":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                ws0020LeaveWorkFlowDto = (Ws0020LeaveWorkFlowDto) WSHelper.getResData(retJson, new TypeToken<Ws0020LeaveWorkFlowDto>() {
                }.getType());
                // The size() calls below require approverList, noticerList and hisList to be
                // non-null in the reply. imgList alone is null-checked.
                Ws0020LeaveInfoDto ws0020LeaveInfoDto = ws0020LeaveWorkFlowDto.leaveDto;
                apprList = ws0020LeaveWorkFlowDto.approverList;
                notiList = ws0020LeaveWorkFlowDto.noticerList;
                imgList = ws0020LeaveWorkFlowDto.imgList;
                List<Ws0020HandleHis> hisList = ws0020LeaveWorkFlowDto.hisList;
                mtvLeaveTitle.setText(ws0020LeaveInfoDto.wfTitle);
                mtvAskTime.setText(ws0020LeaveInfoDto.applyDt);
                // 开始结束时间处理
                if (!StringUtil.isEmpty(ws0020LeaveInfoDto.beginHm)) {
                    // The text is beginYmd, two spaces, then beginHm. An empty time shows the date
                    // alone, and String.valueOf turns a null date into "null".
                    mtvBeginTime.setText(String.valueOf(ws0020LeaveInfoDto.beginYmd) + " " + " " + ws0020LeaveInfoDto.beginHm);
                } else {
                    mtvBeginTime.setText(ws0020LeaveInfoDto.beginYmd);
                }
                if (!StringUtil.isEmpty(ws0020LeaveInfoDto.endHm)) {
                    mtvEndTime.setText(String.valueOf(ws0020LeaveInfoDto.endYmd) + " " + " " + ws0020LeaveInfoDto.endHm);
                } else {
                    mtvEndTime.setText(ws0020LeaveInfoDto.endYmd);
                }
                mtvLeaveReason.setText(ws0020LeaveInfoDto.leaReason);
                // 请假种类
                mtvLeaveType.setText(ws0020LeaveInfoDto.stuLeaveCtg);
                // The label is joined from "共", the list size and "人".
                mtvApprover.setText(StringUtil.getJoinString("共", String.valueOf(apprList.size()), "人"));
                mtvNotify.setText(StringUtil.getJoinString("共", String.valueOf(notiList.size()), "人"));
                // 知会人没有时知会人按钮不能点击
                if (notiList.size() == 0) {
                    // With zero notifiers the listener is dropped, so tapping the notifier count
                    // does nothing.
                    mtvNotify.setOnClickListener(null);
                }
                // 照片处理
                if ((imgList != null) && (imgList.size() != 0)) {
                    mrlReasonPic.setVisibility(View.VISIBLE);
                    setImage();
                } else {
                    mrlReasonPic.setVisibility(View.GONE);
                }
                // 请假详情
                String[] full_from = {"approve_date", "approver", "status", "ps" };
                int[] full_resId = { R.id.tvApproveDate, R.id.tvApprover, R.id.tvItemStatus, R.id.tvPS };
                List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
                // One history row per entry, in reply order. Its four keys map, in order, to the
                // date, approver, status and remarks TextViews of item_as0022.
                for (Ws0020HandleHis dto : hisList) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("approve_date", dto.execDt);
                    // 审批人名称
                    map.put("approver", dto.authInSchNm);
                    map.put("status", dto.wfStatus);
                    map.put("ps", dto.remarks);
                    mDataList.add(map);
                }
                SimpleAdapter adapter = new SimpleAdapter(this, mDataList, R.layout.item_as0022, full_from, full_resId);
                mlvHandleProcess.setAdapter(adapter);
            }
            break;
        
        // 取消申请
        case "cancelLeaveApply":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // A successful cancel closes the screen. A "SYSTEM_ERR" reply leaves it open with
                // no message.
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * class GridViewAdapter
     */
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * The inflater is created in the constructor and used by getView to build new cells.
         */
        private LayoutInflater inflater;
        /**
         * A copy of the data list is kept because getView reads each cell's "path" directly from
         * it.
         */
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Holds the last view returned for each position, keyed by the position as a string. It is
         * only written, in getView.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * 构造
         * 
         * @param context
         *            context
         * @param data
         *            data
         * @param resource
         *            resource
         * @param from
         *            from
         * @param to
         *            to
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final String pos = String.valueOf(position);

            ViewCache cache = null;

            // New cells are inflated and tagged with a ViewCache. Recycled cells reuse the
            // ImageView stored in their tag, so findViewById runs only once per cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // The final copy lets the anonymous bitmap listener reach the cell's ImageView.
            final ViewCache cache1 = cache;
            // 显示每张图片信息
            String pic_path = (String) listData.get(position).get("path");
            if (!StringUtil.isBlank(pic_path)) {
                // The local file name is the part of the path from the last "/" on, slash
                // included: "up/a.jpg" gives "/a.jpg". The path must contain "/", because
                // substring(-1) throws.
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), pic_path, FileUtil.getTempImagePath("ws0020"),
                        pic_path.substring(pic_path.lastIndexOf("/")));
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        // A failed load shows the no-picture placeholder in that cell.
                        cache1.imageView1.setImageResource(R.drawable.common_no_pic_1);

                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(cache1.imageView1, bmp);

                    }

                });
                // Every getView call starts a new load on the shared thread pool, including calls
                // for recycled views.
                asyncThreadPool.execute(abm);
            } else {
                // A blank path shows the placeholder at once, with no load started.
                cache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            }
            positionMap.put(pos, convertView);

            return convertView;
        }

        /**
         * class ViewCache
         */
        public final class ViewCache {
            /** ImageView */
            public ImageView imageView1;
        }

    }

}
