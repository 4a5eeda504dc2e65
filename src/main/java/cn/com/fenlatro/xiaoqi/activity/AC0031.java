/*
 * Shows the detail of one circle (同学圈) identified by the KEY_CIRCLE_ID intent extra, and lets the
 * user comment on it, join or quit it, open its replies, or close it if they created it. Every
 * server call is sent as a WebServiceTool to the "wc0030" service on asyncThreadPool, and its
 * reply comes back to onResultReceived, which picks the branch by the method name. The detail
 * response fills circleContentList and sets isJoined and mStatus, and setCircleTitle then draws
 * the first record. Until that response arrives, circleContentList is null and onClick ignores the
 * manage, comment and reply-list clicks.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserBelongDto;
import cn.com.fenlatro.framework.db.dto.wc0030.Wc0030CircleChatDto;
import cn.com.fenlatro.xiaoqi.R;
import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 同学圈-详细
 */
@SuppressLint("InflateParams")
public class AC0031 extends SchBaseActivity implements AC003xConst{
    private LinearLayout llDetailArea;
    private ScrollView mScrollView;
    private PopupWindow mPopupComment;
    private View popupCommentView;
    private EditText metComment;
    private Button mbSendComment;
    private TextView mtvTitle;
    private RelativeLayout mrlClose;
    private TextView mtvComment;
    private TextView mtvManager;
    private TextView mtvCircleTitle;
    private TextView mtvCircleContent;
    private TextView mtvCircleCreateDate;
    private TextView mtvCircleName;
    private TextView mtvCircleReplyNum;
    private LinearLayout mrlLayoutResp;
    private TextView mtvRespName;
    private TextView mtvRespContent;
    private TextView mtvRespCreateDate;
    private TextView mtvRespReplyTimes;
    private TextView mtvRespUpvoteTimes;
    private ImageView mivImage;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private LinearLayout mlyBottom;
    private LinearLayout mllAC0031Middle;
    private LinearLayout mllAC0031RespTitle;
    private TextView mtvClose;

    /**
     * Reused buffer for getLocationOnScreen: index 0 is x and index 1 is y of llDetailArea, where
     * the comment popup is placed.
     */
    private int[] mLocation = new int[2];
    /**
     * Stays null until the first successful detail response; only element 0 is ever read, for the
     * creator id and membership.
     */
    private List<Wc0030CircleChatDto> circleContentList = null;
    private String circleId = null;
    /**
     * Copied from the first record in setCircleTitle and passed to AC0035 as KEY_IN_SCH_ID.
     */
    private String createId = null;
    /**
     * Either "Out" or "Join". It is set by the detail and join responses, chooses the join/quit
     * dialog message, and is sent as KEY_OTHER_ID in joinInCircle.
     */
    private String mStatus;
    /**
     * True when the current user is a member; together with the creator check, it gates commenting
     * and the canReply flag.
     */
    private boolean isJoined = false;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before initData sets the title and starts the fetch,
        // and the listeners attached last depend on every view found in initView.
        setContentView(R.layout.activity_ac0031);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        llDetailArea = (LinearLayout) findViewById(R.id.llDetailArea);
        // Inflated with a null parent because a PopupWindow has none. The constructor's true makes
        // the popup focusable so its EditText can take input.
        popupCommentView = this.getLayoutInflater().inflate(R.layout.popup_common_comment, null);
        mPopupComment = new PopupWindow(popupCommentView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mPopupComment.setTouchable(true);
        mPopupComment.setOutsideTouchable(true);
        mPopupComment.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tabbar_background));
        // Restores full opacity after the comment popup closes, undoing the backgroundAlpha(0.5f)
        // applied when it opens.
        mPopupComment.setOnDismissListener(new commentDismissListener());

        mtvCircleTitle = (TextView) findViewById(R.id.tvTopicTitle);
        mtvCircleContent = (TextView) findViewById(R.id.tvTopic);
        mtvCircleCreateDate = (TextView) findViewById(R.id.tvCreateDate);
        mtvCircleName = (TextView) findViewById(R.id.tvAuthor);
        mtvCircleReplyNum = (TextView) findViewById(R.id.tvReplyNum);
        mtvRespName = (TextView) findViewById(R.id.tvRespName);
        mtvRespContent = (TextView) findViewById(R.id.tvRespContent);
        mtvRespCreateDate = (TextView) findViewById(R.id.tvRespCreateDate);
        mrlLayoutResp = (LinearLayout) findViewById(R.id.llLayoutResp);

        mivImage = (ImageView) findViewById(R.id.ivImage);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the hidden button still takes its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // ******************************标题**********************************//
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvComment = (TextView) findViewById(R.id.tvComment);
        mtvManager = (TextView) findViewById(R.id.tvManager);
        metComment = (EditText) popupCommentView.findViewById(R.id.etComment);
        // Caps the comment at 300 characters; sending checks only that the text is not empty.
        metComment.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
        mbSendComment = (Button) popupCommentView.findViewById(R.id.btnSendComment);
        mtvClose = (TextView) findViewById(R.id.tvClose);
        mrlClose = (RelativeLayout) findViewById(R.id.rlClose);
        mtvRespReplyTimes = (TextView) findViewById(R.id.tvRespReplyTimes);
        mtvRespUpvoteTimes = (TextView) findViewById(R.id.tvRespUpvoteTimes);

        mlyBottom = (LinearLayout) findViewById(R.id.lyBottom);
        mllAC0031Middle = (LinearLayout) findViewById(R.id.llAC0031Middle);
        mllAC0031RespTitle = (LinearLayout) findViewById(R.id.llAC0031RespTitle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0031));
        // getIntent()获取前Activity传值
        circleId = getIntent().getStringExtra("KEY_CIRCLE_ID");
        // 请求网络，获取同学圈内容列表
        findCircleDetailed();
    }

    @Override
    public void setOnClickListener() {

        // The activity is the single click listener for these six views, and onClick tells them
        // apart by id.
        mibBackOrMenu.setOnClickListener(this);
        mllAC0031Middle.setOnClickListener(this);
        mtvComment.setOnClickListener(this);
        mtvManager.setOnClickListener(this);
        mbSendComment.setOnClickListener(this);
        mtvClose.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Guard for clicks before the detail has loaded, since these three branches read
        // circleContentList.get(0).
        if (circleContentList == null && (v.getId() == R.id.tvManager || v.getId() == R.id.tvComment || v.getId() == R.id.llAC0031Middle)) {
            return;
        }
        if (v.getId() == R.id.tvManager) {
            // 同学圈创建者为自己
            if (StringUtil.isEqualsIgnoreCase(circleContentList.get(0).createId, super.getInSchId())) {
                Intent intent = new Intent(this, AC0035.class);
                intent.putExtra("KEY_CIRCLE_ID", circleId);
                intent.putExtra("KEY_IN_SCH_ID", createId);
                startActivity(intent);
            } else {

                insertEnroll();
            }
            // 写评论
        } else if (v.getId() == R.id.tvComment) {
            // Only the creator or a joined member may comment; anyone else gets message _0045 and
            // nothing opens.
            if (StringUtil.isEqualsIgnoreCase(circleContentList.get(0).createId, super.getInSchId()) || isJoined) {
                llDetailArea.getLocationOnScreen(mLocation);
                if (mPopupComment.isShowing()) {
                    mPopupComment.dismiss();
                } else {
                    // Gravity 0 with screen coordinates pins the popup to the top-left of
                    // llDetailArea. Toggling the soft input then brings up the keyboard for the
                    // focused field.
                    mPopupComment.showAtLocation(llDetailArea, 0, mLocation[0], mLocation[1]);
                    // 不能让EditView自动获得焦点，点击comment时才显示输入框
                    metComment.setFocusable(true);
                    metComment.setFocusableInTouchMode(true);
                    metComment.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                mPopupComment.showAsDropDown(v);
                // Dims the scroll view while the popup is up; commentDismissListener sets it back
                // to 1.0.
                backgroundAlpha(0.5f);
            } else {
                showErrorMsg(this.getMessage("_0045", getString(R.string.v10161)));
                return;
            }

            // 菜单返回
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.llAC0031Middle) {
            // canReply is "0" only when the user is neither the creator nor a member; AC0033
            // receives "1" otherwise.
            Intent intent = new Intent(this, AC0033.class);
            intent.putExtra("KEY_CIRCLE_ID", circleId);
            if (!(StringUtil.isEqualsIgnoreCase(circleContentList.get(0).createId, super.getInSchId())) && !isJoined) {
                intent.putExtra("canReply", "0");
            } else {
                intent.putExtra("canReply", "1");
            }
            startActivity(intent);
            // 提交评论
        } else if (v.getId() == R.id.btnSendComment) {
            // 检验评论不能为空
            if (metComment.getText().toString().length() == 0) {
                showErrorMsg(this.getMessage("_0001", getResources().getString(R.string.v10121)));
                // 请求网络，提交评论
            } else {
                requestWeb();
            }
        } else if (v.getId() == R.id.tvClose) {
            closeCircle();
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // wsMethod is the method name given to WebServiceTool. Every branch does nothing when the
        // body is the literal "SYSTEM_ERR".
        switch (wsMethod) {
            case "findCircleDetailed":
                // 获取同学圈列表内容
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    // The parsed list is read at index 0 right away, so the response must contain
                    // at least one record.
                    circleContentList = (List<Wc0030CircleChatDto>) WSHelper.getResData(retJson, new TypeToken<List<Wc0030CircleChatDto>>() {
                    }.getType());
                    // An empty inSchId on the first record means the current user is not in the
                    // circle, so the state becomes "Out".
                    if (StringUtil.isEmpty(circleContentList.get(0).inSchId)) {
                        isJoined = false;
                        mStatus = "Out";
                    } else {
                        isJoined = true;
                        mStatus = "Join";
                    }
                    setCircleTitle(circleContentList.get(0));
                }
                break;
            case "insertTeacherCircle":
                // 提交评论内容
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    // 清空内容，隐藏提交框
                    metComment.setText("");
                    // Dismissing also fires commentDismissListener; the detail is then fetched
                    // again so the reply count and latest reply update.
                    mPopupComment.dismiss();
                    findCircleDetailed();
                }
                break;
            case "joinInCircle": {
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    // Worked cases: joining with mStatus "Out" and reply "Join" sets mStatus to
                    // "Join", shows the quit label and stays open. Quitting with mStatus "Join"
                    // and any other reply keeps mStatus "Join", then finishes because status is
                    // not "Join". The isJoined false branch runs only when mStatus was "Out" and
                    // the reply was not "Join".
                    String status = (String) WSHelper.getResData(retJson, new TypeToken<String>() {
                    }.getType());

                    if (StringUtil.isEquals(status, "Join")) {
                        mStatus = status;
                    }

                    if (!StringUtil.isEquals(mStatus, "Out")) {
                        Intent intent = new Intent();
                        // Result code 4 is also used after deleteCircle and tells the calling
                        // screen the circle changed.
                        setResult(4, intent);

                        isJoined = true;
                        mtvManager.setText(getResources().getString(R.string.common_bottom_quit));
                        Drawable drawable1 = getResources().getDrawable(R.drawable.common_bottom_icon_quit);
                        // 对象必须要设置setBounds，不然图片不显示
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        // setCompoundDrawables为TextView类设置显示对象位置的方法
                        mtvManager.setCompoundDrawables(drawable1, null, null, null);
                        if(!StringUtil.isEquals(status, "Join")){
                            this.finish();
                        }
                    } else {
                        isJoined = false;
                    }

                }
            }
                break;
            case "deleteCircle":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    Intent intent = new Intent();
                    setResult(4, intent);
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取同学圈详细
     */
    private void findCircleDetailed() {
        // ************************** 入力参数EntitiyDto **************************//
        JSONObject param = new JSONObject();
        // circleId
        super.setJSONObjectItem(param, "KEY_CIRCLE_ID", circleId);

        // ************************** 发送请求 **************************//
        WebServiceTool webServiceTool = new WebServiceTool(AC0031.this, param, "wc0030", "findCircleDetailed");
        // The reply arrives in onResultReceived under "findCircleDetailed"; this is also called
        // after a comment is posted.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * HTTP请求
     */
    private void requestWeb() {
        // ************************** 入力参数EntitiyDto **************************//
        JSONObject param = new JSONObject();
        // 评论类型
        super.setJSONObjectItem(param, "KEY_KBN", "01");
        // circleId
        super.setJSONObjectItem(param, "KEY_CIRCLE_ID", circleId);

        // Identity "01" takes the student fields and platform "01"; any other identity takes
        // teacher data and platform "02". For a teacher, KEY_DEPT_ID comes from a belonging with
        // mainFlg "1": if several match, the last one wins, and if none match, the key is left
        // out.
        if (!(super.getIdentity().equals("01"))) {
            for (UserBelongDto userBelongDto : this.getTeaDto().teaBelongDtoList) {
                if (userBelongDto.mainFlg.equals("1")) {
                    super.setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                }
            }
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getTeaDto().name);
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "02");
        } else {
            super.setJSONObjectItem(param, "KEY_DEPT_ID", super.getStuDto().deptId);
            super.setJSONObjectItem(param, "KEY_MAJOR_ID", super.getStuDto().majorId);
            super.setJSONObjectItem(param, "KEY_CLASS_ID", super.getStuDto().classId);
            super.setJSONObjectItem(param, "KEY_USER_NAME", super.getStuDto().name);
            super.setJSONObjectItem(param, "KEY_PLAT_FORM", "01");
        }

        // 评论内容
        super.setJSONObjectItem(param, "KEY_RESP_CONTENT", metComment.getText().toString());

        // ************************** 发送请求 **************************//
        WebServiceTool webServiceTool = new WebServiceTool(AC0031.this, param, "wc0030", "insertTeacherCircle");
        // Students and teachers alike post through insertTeacherCircle, and its reply clears and
        // closes the popup.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void insertEnroll() {
        // Shows message v10009 when mStatus is not "Out" and v10010 otherwise. Confirming sends
        // joinInCircle with the current mStatus, and the reply is handled in onResultReceived.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!StringUtil.isEquals(mStatus, "Out")) {
            builder.setMessage(this.getMessage("_0009", getResources().getString(R.string.v10009)));
        } else {
            builder.setMessage(this.getMessage("_0009", getResources().getString(R.string.v10010)));
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // ************************** 入力参数EntitiyDto **************************//
                JSONObject param = new JSONObject();
                // circleId
                setJSONObjectItem(param, "KEY_CIRCLE_ID", circleId);
                // KEY_USER_NAME

                if (AC0031.this.getIdentity().equals("01")) {
                    // Only identity "01" uses the student name; every other identity uses the
                    // teacher DTO.
                    setJSONObjectItem(param, "KEY_USER_NAME", getStuDto().name);
                } else {
                    setJSONObjectItem(param, "KEY_USER_NAME", getTeaDto().name);
                }
                // status
                setJSONObjectItem(param, "KEY_OTHER_ID", mStatus);
                // Identity
                switch (AC0031.this.getIdentity()) {
                    // "01" sends department, major and class; "02" and "03" send the teacher's
                    // main department; any other identity sends only circle id, name and status.
                    case "01":
                        setJSONObjectItem(param, "KEY_DEPT_ID", getStuDto().deptId);
                        setJSONObjectItem(param, "KEY_MAJOR_ID", getStuDto().majorId);
                        setJSONObjectItem(param, "KEY_CLASS_ID", getStuDto().classId);
                        break;
                    case "02":
                    case "03":
                        for (UserBelongDto userBelongDto : getTeaDto().teaBelongDtoList) {
                            if (userBelongDto.mainFlg.equals("1")) {
                                setJSONObjectItem(param, "KEY_DEPT_ID", userBelongDto.deptId);
                            }
                        }

                        break;
                    default:

                        break;
                }
                // ************************** 发送请求 **************************//

                WebServiceTool webServiceTool = new WebServiceTool(AC0031.this, param, "wc0030", "joinInCircle");
                webServiceTool.setOnResultReceivedListener(AC0031.this);
                asyncThreadPool.execute(webServiceTool);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog with no request.
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void closeCircle() {
        // Asks with message v10007 before sending deleteCircle. On success the deleteCircle branch
        // sets result 4 and finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(this.getMessage("_0009", getResources().getString(R.string.v10007))).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // 参数集合
                JSONObject param = new JSONObject();
                // ******************************入力参数（JSON→参数）******************************//
                // 同学圈ID
                setJSONObjectItem(param, "KEY_CIRCLE_ID", circleId);
                // ******************************发送请求******************************//
                WebServiceTool wst = new WebServiceTool(AC0031.this, param, "wc0030", "deleteCircle");
                wst.setOnResultReceivedListener(AC0031.this);
                asyncThreadPool.execute(wst);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            // Does nothing beyond the dismissal AlertDialog performs itself for its buttons.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Popupwindow分享消失监听<br>
     * 非公用
     */
    private class shareDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Same reset as commentDismissListener: full opacity and a white top bar.
            backgroundAlpha(1.0f);
            findViewById(R.id.llAC0031Top).setBackgroundResource(R.color.white);
        }
    }

    /**
     * Popupwindow提交评论消失监听<br>
     * 非公用
     */
    private class commentDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
            findViewById(R.id.llAC0031Top).setBackgroundResource(R.color.white);

        }
    }

    /**
     * 列表显示数据
     */
    private void setCircleTitle(Wc0030CircleChatDto params) {
        // Fills the header from one record; the date comes from the field spelled crateDate.
        mtvCircleTitle.setText(params.title);
        mtvCircleContent.setText(params.description);
        mtvCircleCreateDate.setText(params.crateDate);
        mtvCircleName.setText(params.createName);
        createId = params.createId;

        // 非创建者
        if (!(StringUtil.isEqualsIgnoreCase(params.createId, super.getInSchId()))) {
            // For anyone but the creator, the close control is hidden and the manage button reads
            // quit or join by isJoined, which is set just before this call.
            mrlClose.setVisibility(View.GONE);
            if (isJoined) {
                mtvManager.setText(getResources().getString(R.string.common_bottom_quit));
                Drawable drawable1 = getResources().getDrawable(R.drawable.common_bottom_icon_quit);
                // 对象必须要设置setBounds，不然图片不显示
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                // setCompoundDrawables为TextView类设置显示对象位置的方法
                mtvManager.setCompoundDrawables(drawable1, null, null, null);
            } else {
                mtvManager.setText(getResources().getString(R.string.common_bottom_join));
                Drawable drawable1 = getResources().getDrawable(R.drawable.common_bottom_icon_join);
                // 对象必须要设置setBounds，不然图片不显示
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                // setCompoundDrawables为TextView类设置显示对象位置的方法
                mtvManager.setCompoundDrawables(drawable1, null, null, null);
            }
        } else {
            // The creator sees the bottom bar and close control only when delFlg is "0" and
            // adoptFlg is "1"; otherwise the whole bottom bar is hidden.
            if (StringUtil.isEquals(params.delFlg, "0") && StringUtil.isEquals(params.adoptFlg, "1")) {
                mlyBottom.setVisibility(View.VISIBLE);
                mrlClose.setVisibility(View.VISIBLE);
            } else {
                mlyBottom.setVisibility(View.GONE);
            }
        }

        // respTimes is compared as a string, so "3" and "10" both count as greater than "0", since
        // '1' sorts after '0'. For respTimes "3", the label "( )" becomes "(3)".
        if (params.respTimes.compareTo("0") > 0) {
            String respTimes = "( )".replace(" ", String.valueOf(params.respTimes));
            mtvCircleReplyNum.setText(respTimes);

            // The latest reply's author is marked 创建者 when its id matches the circle creator's.
            if (StringUtil.isEqualsIgnoreCase(params.createId, params.tcrInSchId)) {
                mtvRespName.setText(params.tcrUserName.toString() + "(创建者)");
            } else {
                mtvRespName.setText(params.tcrUserName.toString());
            }
            mtvRespContent.setText(params.respContent.toString());
            mtvRespCreateDate.setText(params.respCreateDt.toString());
            mtvRespReplyTimes.setText(params.tcrrCont.toString());
            mtvRespUpvoteTimes.setText(params.revGoodTimes.toString());

            if (!StringUtil.isBlank(params.photoPathS)) {
                // The cached file name is the part after the last "/": "x/y/pic.jpg" gives
                // "pic.jpg" under the wc0030 temp path, with the default head picture used as
                // fallback.
                ImageUtil.setImgFromDbPath(getActivity(), params.photoPathS, FileUtil.getTempImagePath("wc0030"),
                        params.photoPathS.substring(params.photoPathS.lastIndexOf("/") + 1),mivImage,
                        R.drawable.common_default_head_pic);
            } else {
                mivImage.setImageResource(R.drawable.common_default_head_pic);
            }
            // The reply block and its title show only when there is at least one reply.
            mrlLayoutResp.setVisibility(View.VISIBLE);
            mllAC0031RespTitle.setVisibility(View.VISIBLE);
        } else {
            mrlLayoutResp.setVisibility(View.GONE);
            mllAC0031RespTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 设置背景透明度<br>
     * waring:setAlpha需要api11以上
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Only the scroll view is faded, not the whole window, so the popup above it stays fully
        // opaque.
        mScrollView.setAlpha(bgAlpha); // 0.0-1.0
    }
}
