/*
 * Runs a screen for drafting a new student leave request or editing a saved one, and for
 * submitting it to the ws0020 web service. A workflow DTO in the launching intent selects edit
 * mode: its fields fill the form and its attachments seed the image grid. Without it, an empty
 * picker grid is built instead. Approvers, copy recipients, the leave type and photos come back
 * through onActivityResult and are kept as parallel display maps and DTO lists. On confirm, commit
 * validates the form, uploads any local photos one at a time, then sends setLeaveInfo or
 * updateLeaveInfo. onResultReceived closes the screen on success and fills in the leave rule text.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.fenlatro.framework.db.entity.MSchFlow;
import cn.com.fenlatro.framework.db.entity.TSchWaActApprover;
import cn.com.fenlatro.framework.db.entity.TSchWaActAttach;
import cn.com.fenlatro.framework.db.entity.TSchWaActNoticer;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS002xConst;
import cn.com.fenlatro.xiaoqi.photoaibum.PhotoActivity;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPic;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020LeaveInfoDto;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0020.Ws0020LeaveWorkFlowDto;
import cn.com.fenlatro.xiaoqi.util.AsyncImageUtil;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.ListViewUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.UploadUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0021 extends SchBaseActivity implements AS002xConst {

    private ImageButton                mibBackOrMenu;
    private ImageButton                mibAddOrEdit;
    private TextView                   mtvBeginDate;
    private TextView                   mtvBeginTime;
    private TextView                   mtvEndDate;
    private TextView                   mtvEndTime;
    private EditText                   metLeaReason;
    private EditText                   metLeaveTitle;
    private TextView                   mtvApprover;
    private TextView                   mtvNotify;
    private TextView                   mtvLeaveRule;
    private TextView                   mtvApplyStatus;
    private TextView                   mtvApplyType;
    private TextView                   mtvTitle;
    private Button                     mbtnAddOrEdit;
    private GridView                   mgvApprover;
    private GridView                   mgvNotify;
    private TextView                   mtvApproverEmptyTip;
    private TextView                   mtvNotifyEmptyTip;
    private GridView                   gridView1;

    private SimpleAdapter              simpleAdapter;
    private Bitmap                     bmp;
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * Request code for the photo picker. onActivityResult never tests request codes, only result
     * codes, so a photo result is recognized by RESULT_OK rather than by this value.
     */
    private final int                  IMAGE_OPEN                = 2;
    /**
     * Display rows for the approver grid, each holding itemApprNo (the teacher id) and itemAppr
     * (the name). Row i always matches apprList at i, because adds and deletes touch both lists at
     * the same index.
     */
    private ArrayList<HashMap<String, Object>> approverList      = new ArrayList<HashMap<String, Object>>();
    /**
     * Display rows for the copy-recipient grid, kept index for index with notiList in the same way
     * approverList is kept with apprList.
     */
    private ArrayList<HashMap<String, Object>> notifyList        = new ArrayList<HashMap<String, Object>>();
    /**
     * Paths from the latest photo-picker result, after files over the size limit have been
     * removed; they are then appended to mFinalFileNameList.
     */
    private List<String>               mFileNameList             = new ArrayList<String>();
    /**
     * Number of images currently in the grid, including server attachments in edit mode. The
     * picker opens only while this is below 9, and it receives the count as chooseNumIntentKey.
     */
    private int                        mChooseNum                = 0;
    private String                     mBeginDate;
    private String                     mBeginTime;
    private String                     mEndDate;
    private String                     mEndTime;
    private String                     mStrLeaveTypeNo;
    private Ws0020LeaveInfoDto         mWs0020LeaveInfoDto;

    /**
     * Set when uploads start and cleared only by the abort button of the cancel prompt. While it
     * is true, the back key on the progress dialog offers to abort.
     */
    private boolean                    mIsUploading;
    private UploadUtil                 mUpload;
    private List<UploadUtil>           mUploadList;
    /**
     * Attachments uploaded in this session, each with the server temp path and file name. It stays
     * null until uploadImage runs, and it is sent as the DTO's imgList.
     */
    private List<TSchWaActAttach>      mPicList;
    private AlertDialog                mCancelUploadDialog;
    private ProgressDialog             mUplodDialog;
    /**
     * Approver DTOs sent to the server. They are parallel to approverList and carry department and
     * post fields that the display maps lack.
     */
    private List<TSchWaActApprover>    apprList                  = new ArrayList<TSchWaActApprover>();
    private List<TSchWaActNoticer>     notiList                  = new ArrayList<TSchWaActNoticer>();
    /**
     * Grid data in edit mode. Index 0 is the add-picture tile, then come the server attachments,
     * then the locally chosen images.
     */
    private List<Map<String, Object>>  mAdapterList              = new ArrayList<Map<String, Object>>();
    private ApproverAdapter            apprAdapter;
    private NotifyAdapter              notifyAdapter;
    /**
     * True unless the intent carries a leave DTO. It selects the grid layout, the delete logic
     * and, after uploads, whether setLeaveInfo or updateLeaveInfo is sent.
     */
    private boolean                    mIsNew                    = true;
    /**
     * Local file paths waiting for upload, in grid order. In new mode grid position p maps to
     * index p - 1; in edit mode it maps to p - mPosLocal.
     */
    private List<String>               mFinalFileNameList        = new ArrayList<String>();
    /**
     * Used in edit mode only: the grid position of the first locally added image, which equals 1
     * plus the number of server attachments still shown. With 2 server images it is 3, so a local
     * image at position 3 maps to mFinalFileNameList index 0.
     */
    private int                        mPosLocal;
    /**
     * Sized to the server attachment count in edit mode. commit refuses to update while any
     * non-null entry reports that it has not finished.
     */
    private AsyncImageUtil[]           asyImageUtilArry;
    /**
     * Server attachments of the loaded request. Server image k (0-based) sits at grid position k +
     * 1, behind the add tile.
     */
    private List<TSchWaActAttach>      imgList;
    /**
     * Workflow number of the loaded request, copied in commit. When it is null or blank, a new
     * request is created instead of updated.
     */
    private String                     wfNo                      = null;
    /**
     * Reset to true on each submit click and cleared by any failed check inside the confirm
     * handler.
     */
    private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0021);
        // Views must be bound before initData runs, because in edit mode it writes the loaded
        // values into them.
        initView(savedInstanceState);
        initData(savedInstanceState);
        // In edit mode initData has already built the grid through initImage, so only a new
        // request needs the empty picker grid here.
        if (mIsNew) {
            initGridView();
        }
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 返回或目录
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // 编辑
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The header add/edit button is hidden; submitting goes through mbtnAddOrEdit instead.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvBeginDate = (TextView) findViewById(R.id.tvBeginDate);
        mtvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        mtvEndDate = (TextView) findViewById(R.id.tvEndDate);
        mtvEndTime = (TextView) findViewById(R.id.tvEndTime);
        metLeaReason = (EditText) findViewById(R.id.etLeaReason);
        metLeaveTitle = (EditText) findViewById(R.id.etLeaveTitle);
        mtvApprover = (TextView) findViewById(R.id.tvApprover);
        mtvNotify = (TextView) findViewById(R.id.tvNotify);
        mtvLeaveRule = (TextView) findViewById(R.id.tvLeaveRule);
        mtvApplyStatus = (TextView) findViewById(R.id.tvApplyStatus);
        mtvApplyType = (TextView) findViewById(R.id.tvApplyType);
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0021));
        mtvTitle.setVisibility(View.VISIBLE);
        // add
        mbtnAddOrEdit = (Button) findViewById(R.id.btnAddOrEdit);
        mgvApprover = (GridView) findViewById(R.id.gvApprover);
        mgvNotify = (GridView) findViewById(R.id.gvNotify);
        //休假理由 图片
        gridView1 = (GridView) findViewById(R.id.gridView1);
        // 审批人为空时的提示
        mtvApproverEmptyTip = (TextView) findViewById(R.id.tvApproverEmptyTip);
        // 抄送人为空时的提示
        mtvNotifyEmptyTip = (TextView) findViewById(R.id.tvNotifyEmptyTip);
    }

    private void initGridView() {
        // 总布局可以滑动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 限制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 生成动态数组，加入数据 显示默认图片
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.common_choose_pic);
        // Index 0 of imageItem is always the add tile and later items are picked images, so grid
        // position p shows the file at mFinalFileNameList index p - 1.
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.griditem_addpic,
                                          new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        // Draws Bitmap values directly. It returns false for anything else, so SimpleAdapter falls
        // back to its default binding.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean bool = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    bool = true;
                }
                return bool;
            }
        });
        gridView1.setAdapter(simpleAdapter);
        // Sets the grid height from its children, assuming 4 columns per row. It is called again
        // after every add or delete so the grid grows and shrinks with its content.
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 4);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // 选择图片
                if (position == 0) {
                    // At 9 images a tap on the add tile is ignored here, while the edit-mode
                    // listener shows error _0011 instead.
                    if (mChooseNum < 9) {
                        intent.setClass(AS0021.this, PhotoActivity.class);
                        intent.putExtra("chooseNumIntentKey", mChooseNum);
                        startActivityForResult(intent, IMAGE_OPEN);
                    }
                } else {
                    intent.setClass(AS0021.this, ShowBigPic.class);
                    intent.putExtra("path", mFinalFileNameList.get(position - 1));
                    startActivity(intent);
                }
            }
        });
        gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The add tile at position 0 cannot be deleted. Returning true consumes the
                    // long press.
                    dialog(position);
                }
                return true;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A DTO under leaveDtoIntentKey switches the screen to edit mode and fills every field
        // from its leaveDto.
        Ws0020LeaveWorkFlowDto ws0020LeaveWorkFlowDto = (Ws0020LeaveWorkFlowDto) getIntent()
                .getSerializableExtra("leaveDtoIntentKey");
        if (ws0020LeaveWorkFlowDto != null) {
            mIsNew = false;
            mWs0020LeaveInfoDto = ws0020LeaveWorkFlowDto.leaveDto;
            // A null attachment list becomes an empty one, so the size checks, mChooseNum and
            // initImage below can use it directly.
            imgList = ws0020LeaveWorkFlowDto.imgList != null ? ws0020LeaveWorkFlowDto.imgList : new ArrayList<TSchWaActAttach>();
            if (imgList != null && imgList.size() != 0) {
                asyImageUtilArry = new AsyncImageUtil[imgList.size()];
            }
            // 始日期
            mtvBeginDate.setText(mWs0020LeaveInfoDto.beginYmd);
            //  始时间
            mtvBeginTime.setText(mWs0020LeaveInfoDto.beginHm);
            //  止日期
            mtvEndDate.setText(mWs0020LeaveInfoDto.endYmd);
            //  止时间
            mtvEndTime.setText(mWs0020LeaveInfoDto.endHm);
            metLeaReason.setText(mWs0020LeaveInfoDto.leaReason);
            metLeaveTitle.setText(mWs0020LeaveInfoDto.wfTitle);
            // 状态
            mtvApplyStatus.setText(mWs0020LeaveInfoDto.wfStatus);
            // 类型
            mtvApplyType.setText(mWs0020LeaveInfoDto.stuLeaveCtg);
            // The type id is kept apart from the type name shown in the view; the id is what is
            // submitted as stuLeaveCtgId.
            mStrLeaveTypeNo = mWs0020LeaveInfoDto.stuLeaveCtgId;
            // Server attachments count toward the 9-image limit just as local picks do.
            mChooseNum = imgList.size();
            initImage();
        }
        // Runs in both modes after the prefill, so the status label always ends up with this fixed
        // text rather than the loaded wfStatus.
        mtvApplyStatus.setText("处理中");

        // Asks for the leave rule with no parameters; onResultReceived puts the returned remark
        // into mtvLeaveRule.
        JSONObject param = new JSONObject();
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "getRemarkInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvBeginDate.setOnClickListener(this);
        mtvBeginTime.setOnClickListener(this);
        mtvEndDate.setOnClickListener(this);
        mtvEndTime.setOnClickListener(this);
        mtvApprover.setOnClickListener(this);
        mtvNotify.setOnClickListener(this);
        mtvApplyType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btnAddOrEdit:
                // Each click starts a fresh validation, since failed checks from an earlier try
                // leave mCanCommit false.
                mCanCommit = true;
                commit();
                break;
            case R.id.tvBeginDate:
                selectDate(mtvBeginDate);
                break;
            case R.id.tvBeginTime:
                selectTime(mtvBeginTime);
                break;
            case R.id.tvEndDate:
                selectDate(mtvEndDate);
                break;
            case R.id.tvEndTime:
                selectTime(mtvEndTime);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed(); // 返回键
                break;
            case R.id.tvApplyType:
                // The type picker gets the current type id and answers with result code 3,
                // carrying the chosen text and id.
                intent.setClass(this, AS0021LeaveType.class);
                intent.putExtra("leaveTypeIntentKey", mStrLeaveTypeNo);
                startActivityForResult(intent, 3);
                break;
            case R.id.tvApprover:
                // Approver and copy-recipient searches share request code 1. searchTeaKey 0 or 1
                // is read back from the result and decides which list receives the teacher.
                intent.setClass(this, AS0021SearchTea.class);
                intent.putExtra("searchTeaKey", "0");
                startActivityForResult(intent, 1);
                break;
            case R.id.tvNotify:
                intent.setClass(this, AS0021SearchTea.class);
                intent.putExtra("searchTeaKey", "1");
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    private void commit() {
        // Asks for confirmation, then validates and submits. Every check runs even after one
        // fails, so all missing fields are marked at once. A field counts as missing when it is
        // empty or still drawn in red, because the error prompt is written into the field itself
        // and only a real choice resets the colour to gray.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getMessage("_0009", getResources().getString(R.string.v10058)));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In edit mode the loaded workflow number is picked up here, so the branch below
                // updates rather than creates.
                if (mWs0020LeaveInfoDto != null) {
                    wfNo = mWs0020LeaveInfoDto.wfNo;
                }

                String strLeavereason = metLeaReason.getText().toString();
                String strLeaveTitle = metLeaveTitle.getText().toString();
                String strLeaveType = mtvApplyType.getText().toString();
                // 申请主题非空验证
                if (StringUtil.isEmpty(strLeaveTitle)) {
                    mCanCommit = false;
                    metLeaveTitle.setHint(getMessage("_0001",
                                                     getResources().getString(R.string.v10029)));
                    metLeaveTitle.setHintTextColor(getResources().getColor(R.color.red));
                }
                // 未选择请假类型时，红字提示
                if (StringUtil.isEmpty(strLeaveType)
                    || mtvApplyType.getTextColors().getDefaultColor() == getResources().getColor(
                                                                                                 R.color.red)) {
                    mCanCommit = false;
                    mtvApplyType.setText(getMessage("_0001",
                                                    getResources().getString(R.string.v10030)));
                    mtvApplyType.setTextColor(getResources().getColor(R.color.red));
                }
                // The begin and end dates use the same red-text marker as the leave type. Without
                // the colour test, a prompt left in the field from a failed try would pass the
                // empty check.
                if (StringUtil.isEmpty(mtvBeginDate.getText().toString())
                    || mtvBeginDate.getTextColors().getDefaultColor() == getResources().getColor(
                                                                                                 R.color.red)) {
                    mCanCommit = false;
                    mtvBeginDate.setText(getMessage("_0001",
                                                    getResources().getString(R.string.v10031)));
                    mtvBeginDate.setTextColor(getResources().getColor(R.color.red));
                }
                if (StringUtil.isEmpty(mtvEndDate.getText().toString())
                    || mtvEndDate.getTextColors().getDefaultColor() == getResources().getColor(
                                                                                               R.color.red)) {
                    mCanCommit = false;
                    mtvEndDate.setText(getMessage("_0001",
                                                  getResources().getString(R.string.v10032)));
                    mtvEndDate.setTextColor(getResources().getColor(R.color.red));
                }
                // At least one approver is required. Copy recipients are optional and are not
                // checked.
                if (approverList == null || approverList.size() == 0) {// 审批人
                    mgvApprover.setVisibility(View.GONE);
                    mtvApproverEmptyTip.setVisibility(View.VISIBLE);
                    mCanCommit = false;
                }
                // The reason is an EditText, so the prompt goes into its hint, and an empty value
                // stays empty between tries.
                if (StringUtil.isEmpty(strLeavereason)) {
                    metLeaReason.setHint(getMessage("_0001",
                                                    getResources().getString(R.string.v10035)));
                    metLeaReason.setHintTextColor(getResources().getColor(R.color.red));
                    mCanCommit = false;
                }
                if (mCanCommit) {
                    mBeginDate = DateUtil.fromHyphenToYmd(mtvBeginDate.getText().toString());
                    // Times are not required. When a time field is blank, mBeginTime or mEndTime
                    // keeps whatever the time picker last stored.
                    if (!StringUtil.isNullOrSpace(mtvBeginTime.getText().toString())) {
                        // Turns HH:mm into HHmm by joining characters 0–2 and 3–5; for example,
                        // 08:30 becomes 0830.
                        mBeginTime = StringUtil.getJoinString(
                                                              mtvBeginTime.getText().toString().trim().substring(0, 2),
                                                              mtvBeginTime.getText().toString().trim().substring(3, 5));
                    }
                    mEndDate = DateUtil.fromHyphenToYmd(mtvEndDate.getText().toString());
                    if (!StringUtil.isNullOrSpace(mtvEndTime.getText().toString())) {
                        mEndTime = StringUtil.getJoinString(
                                                            mtvEndTime.getText().toString().trim().substring(0, 2),
                                                            mtvEndTime.getText().toString().trim().substring(3, 5));
                    }
                    //开始时间大于结束时间的场合
                    if (DateUtil.compareToDateString(mBeginDate + mBeginTime, mEndDate + mEndTime)) {
                        // When the concatenated date-and-time stamps fail the comparison, error
                        // _0034 names both date labels and nothing is sent.
                        showErrorMsg(getMessage(
                                                "_0034",
                                                getResources().getString(R.string.v10031),
                                                getString(R.string.v10032)));
                    } else {
                        // A blank wfNo means the request has never been saved, so it is created;
                        // otherwise the saved one is updated.
                        if (StringUtil.isNullOrSpace(wfNo)) {
                            if (mFinalFileNameList.size() != 0) {
                                uploadImage();
                            } else {
                                commitNewData();
                            }
                        } else {
                            // In edit mode the submit is dropped without a message while any
                            // non-null image loader in asyImageUtilArry reports unfinished.
                            if (asyImageUtilArry != null && asyImageUtilArry.length > 0) {
                                for (AsyncImageUtil asybcImageUtil : asyImageUtilArry) {
                                    if (asybcImageUtil != null && !asybcImageUtil.isFinish()) {
                                        return;
                                    }
                                }
                            }
                            // Local photos are uploaded first. uploadImage then calls the matching
                            // submit itself once the last upload succeeds.
                            if (mFinalFileNameList.size() != 0) {
                                uploadImage();
                            } else {
                                updateData(wfNo);
                            }
                        }
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void commitNewData() {
        // Builds the create request from the yyyyMMdd dates and HHmm times stored by commit or the
        // pickers, plus both DTO lists and any uploaded attachments, then calls setLeaveInfo
        // asynchronously. It is called from the confirm handler or, after the last upload, from
        // the upload runnable.
        JSONObject param = new JSONObject();
        Ws0020LeaveWorkFlowDto ws0020LeaveWorkFlowDto = new Ws0020LeaveWorkFlowDto();
        Ws0020LeaveInfoDto ws0020LeaveInfoDto = new Ws0020LeaveInfoDto();
        // 始日期
        ws0020LeaveInfoDto.beginYmd = mBeginDate;
        //  始时间
        ws0020LeaveInfoDto.beginHm = mBeginTime;
        //  止日期
        ws0020LeaveInfoDto.endYmd = mEndDate;
        //  止时间
        ws0020LeaveInfoDto.endHm = mEndTime;
        ws0020LeaveInfoDto.leaReason = metLeaReason.getText().toString();
        // 类型
        ws0020LeaveInfoDto.stuLeaveCtgId = mStrLeaveTypeNo;
        ws0020LeaveInfoDto.wfTitle = metLeaveTitle.getText().toString();
        ws0020LeaveWorkFlowDto.leaveDto = ws0020LeaveInfoDto;
        ws0020LeaveWorkFlowDto.approverList = apprList;
        ws0020LeaveWorkFlowDto.noticerList = notiList;
        ws0020LeaveWorkFlowDto.imgList = mPicList;

        // The whole DTO travels as a JSON string in the leaveDto parameter, beside the student's
        // name, class and department values from getStuDto.
        String json = super.changeToJsonStr(ws0020LeaveWorkFlowDto);
        setJSONObjectItem(param, "leaveDto", json);
        setJSONObjectItem(param, "stu_name", getStuDto().name);
        setJSONObjectItem(param, "clsId", getStuDto().classId);
        setJSONObjectItem(param, "classNm", getStuDto().classNm);
        setJSONObjectItem(param, "deptId", getStuDto().deptId);
        setJSONObjectItem(param, "deptNm", getStuDto().deptNm);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "setLeaveInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void updateData(String wfNo) {
        // Sends the same payload as commitNewData plus wfNo to updateLeaveInfo. Here the dates and
        // times are read again from the text views instead of from the stored fields.
        JSONObject param = new JSONObject();
        Ws0020LeaveWorkFlowDto ws0020LeaveWorkFlowDto = new Ws0020LeaveWorkFlowDto();
        Ws0020LeaveInfoDto ws0020LeaveInfoDto = new Ws0020LeaveInfoDto();
        // 始日期
        ws0020LeaveInfoDto.beginYmd = DateUtil.fromHyphenToYmd(mtvBeginDate.getText().toString());
        //  始时间
        if (!StringUtil.isNullOrSpace(mtvBeginTime.getText().toString())) {
            ws0020LeaveInfoDto.beginHm = StringUtil.getJoinString(
                                                                  mtvBeginTime.getText().toString().trim().substring(0, 2),
                                                                  mtvBeginTime.getText().toString().trim().substring(3, 5));
        }
        //  止日期
        ws0020LeaveInfoDto.endYmd = DateUtil.fromHyphenToYmd(mtvEndDate.getText().toString());
        //  止时间
        if (!StringUtil.isNullOrSpace(mtvEndTime.getText().toString())) {
            ws0020LeaveInfoDto.endHm = StringUtil.getJoinString(
                                                                mtvEndTime.getText().toString().trim().substring(0, 2),
                                                                mtvEndTime.getText().toString().trim().substring(3, 5));
        }
        ws0020LeaveInfoDto.leaReason = metLeaReason.getText().toString();
        // 类型
        ws0020LeaveInfoDto.stuLeaveCtgId = mStrLeaveTypeNo;
        ws0020LeaveInfoDto.wfTitle = metLeaveTitle.getText().toString();
        //workflow
        ws0020LeaveInfoDto.wfNo = wfNo;//必须填
        ws0020LeaveWorkFlowDto.leaveDto = ws0020LeaveInfoDto;
        ws0020LeaveWorkFlowDto.approverList = apprList;
        ws0020LeaveWorkFlowDto.noticerList = notiList;
        // Only attachments uploaded in this session go along. Server attachments the user deleted
        // were already removed one by one through delImage.
        ws0020LeaveWorkFlowDto.imgList = mPicList;

        String json = super.changeToJsonStr(ws0020LeaveWorkFlowDto);
        setJSONObjectItem(param, "leaveDto", json);
        setJSONObjectItem(param, "stu_name", getStuDto().name);
        setJSONObjectItem(param, "clsId", getStuDto().classId);
        setJSONObjectItem(param, "classNm", getStuDto().classNm);
        setJSONObjectItem(param, "deptId", getStuDto().deptId);
        setJSONObjectItem(param, "deptNm", getStuDto().deptNm);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "updateLeaveInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void delImage(TSchWaActAttach img) {
        // Deletes one server attachment at once, keyed by the loaded wfNo and the attachment's
        // fileSeqNo. No case in onResultReceived handles the reply.
        JSONObject param = new JSONObject();
        setJSONObjectItem(param, "wfNo", mWs0020LeaveInfoDto.wfNo);
        setJSONObjectItem(param, "fileSeqNo", String.valueOf(img.fileSeqNo));
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0020", "delImage");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void uploadImage() {
        // 开启进度条，防止用户操作
        showProgressDialog();
        // 当前正在上传图片
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        int i = 0;
        try {
            for (; i < mFinalFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFinalFileNameList.get(i), BaseActivity.serverUrl + "/UploadServlet");
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }
            mPicList = new ArrayList<TSchWaActAttach>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // Waits until the upload sets a response code; 0 means that no reply has
                        // arrived yet.
                        while (mUploadList.get(i).getResponseCode() == 0) {
                            // 阻塞
                        }
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 关闭进度条
                                    dismissProgressDialog();
                                    // 提示上传失败请稍后再试
                                    Toast.makeText(AS0021.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Stops after the first failure, so nothing is submitted and mPicList
                            // keeps only the files that were uploaded before it.
                            break;
                        } else {// 上传成功
                            TSchWaActAttach picDto = new TSchWaActAttach();
                            // The server temp path comes from the upload. The file name is the
                            // part of the local path after the last separator, so a path ending in
                            // /photos/leave.jpg gives leave.jpg.
                            picDto.filePath = mUploadList.get(i).getTempFilePath();
                            picDto.fileNm = mFinalFileNameList.get(i).substring(
                                                                                mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(picDto);
                            // Submission happens only when the last file succeeds, so a failure
                            // anywhere in the list prevents any submit.
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                                if (mIsNew) {
                                    commitNewData();
                                } else {
                                    updateData(wfNo);
                                }
                            }
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    //开启图片上传进度条
    private void showProgressDialog() {
        // The dialog is created once and reused. Touching outside it or pressing back cannot
        // dismiss it, so the back key goes to the listener below instead.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        // 模态显示进度条
        mUplodDialog.show();
        // 点击后退键，显示是否取消上传
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener returns true for every key, so all keys are swallowed while the
                // dialog shows. Only back during an upload opens the cancel prompt, which is built
                // once and not shown twice.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsUploading) {
                        if (mCancelUploadDialog == null) {
                            mCancelUploadDialog = new AlertDialog.Builder(AS0021.this).setMessage("上传没有完成，确定取消吗？")
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The abort button disconnects every upload and clears
                                            // mIsUploading; the other button only closes the
                                            // prompt and the uploads go on.
                                            for (int i = 0; i < mUploadList.size(); i++) {
                                                mUploadList.get(i).disConnect();
                                            }
                                            dismissProgressDialog();
                                            mIsUploading = false;
                                        }
                                    }).setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                        }
                        if (!mCancelUploadDialog.isShowing()) {
                            mCancelUploadDialog.show();
                        }
                    }
                }
                return true;
            }
        });
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so both the failure
        // path and the success path can call it.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    private void dialog(final int position) {
        // Confirms, then deletes the grid image at position, which is never 0. New mode removes it
        // from imageItem and from mFinalFileNameList at position - 1. Edit mode removes it from
        // mAdapterList; a server image is also deleted on the server and mPosLocal moves left,
        // while a local one drops its path at position - mPosLocal.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text),
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                          if (mIsNew) {
                                              imageItem.remove(position);
                                              mFinalFileNameList.remove(position - 1);
                                              simpleAdapter.notifyDataSetChanged();
                                          } else {
                                              mAdapterList.remove(position);
                                              // Example: with 2 server images mPosLocal is 3.
                                              // Deleting position 1 removes imgList[0], calls
                                              // delImage and sets mPosLocal to 2, so the first
                                              // local image moves to position 2 and still maps to
                                              // index 0.
                                              if (position < mPosLocal) {
                                                  delImage(imgList.remove(position - 1));
                                                  mPosLocal--;
                                              } else {
                                                  mFinalFileNameList.remove(position - mPosLocal);
                                              }
                                              simpleAdapter.notifyDataSetChanged();
                                          }
                                          // Frees one slot under the 9-image limit in either mode.
                                          mChooseNum--;
                                          ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 4);
                                      }
                                  });
        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text),
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                      }
                                  });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode: 1 is a teacher pick, 3 a leave type and
        // RESULT_OK a photo list. Any other code, such as a cancelled picker, is ignored.
        if (resultCode == 1) {
            // data传过来
            String teaNm = data.getStringExtra("teaNm");
            String teaId = data.getStringExtra("teaId");
            String deptId = data.getStringExtra("academyId");
            String deptNm = data.getStringExtra("academy");
            String postId = data.getStringExtra("postId");
            String postNm = data.getStringExtra("postNm");
            //searchTeaKey(0-->审批人1-->抄送人)
            String teaTypeFlg = data.getStringExtra("searchTeaKey");

            // This map feeds only the grid display; the DTO built below carries the department and
            // post fields for the server.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemApprNo", teaId);
            map.put("itemAppr", teaNm);
            // 审批人
            if (StringUtil.isEquals(teaTypeFlg, "0")) {

                // A teacher already in the list, matched by id, is ignored, so repeated picks add
                // nothing.
                if (!checkDuplicate(teaId, approverList)) {
                    //添加数据后 将字体提示语设置为不可见
                    mgvApprover.setVisibility(View.VISIBLE);
                    mtvApproverEmptyTip.setVisibility(View.GONE);
                    approverList.add(map);
                    TSchWaActApprover tSchWaActApprover = new TSchWaActApprover();
                    tSchWaActApprover.inSchId = teaId;
                    tSchWaActApprover.inSchNm = teaNm;
                    tSchWaActApprover.deptId = deptId;
                    tSchWaActApprover.deptNm = deptNm;
                    tSchWaActApprover.postId = postId;
                    tSchWaActApprover.postNm = postNm;
                    apprList.add(tSchWaActApprover);
                    // The adapter is created on the first add and is only refreshed after that.
                    if (apprAdapter == null) {
                        apprAdapter = new ApproverAdapter();
                        mgvApprover.setAdapter(apprAdapter);
                    } else {
                        apprAdapter.notifyDataSetChanged();
                    }
                    ListViewUtil.setGridViewHeightBasedOnChildren(mgvApprover, 2);// 根据内容变更布局
                }
                // 抄送人
            } else {

                if (!checkDuplicate(teaId, notifyList)) {
                    //添加数据后 将字体提示语设置为不可见
                    mgvNotify.setVisibility(View.VISIBLE);
                    mtvNotifyEmptyTip.setVisibility(View.GONE);
                    notifyList.add(map);
                    TSchWaActNoticer tSchWaActNoticer = new TSchWaActNoticer();
                    tSchWaActNoticer.inSchId = teaId;
                    tSchWaActNoticer.inSchNm = teaNm;
                    tSchWaActNoticer.deptId = deptId;
                    tSchWaActNoticer.deptNm = deptNm;
                    tSchWaActNoticer.postId = postId;
                    tSchWaActNoticer.postNm = postNm;
                    notiList.add(tSchWaActNoticer);
                    if (notifyAdapter == null) {
                        notifyAdapter = new NotifyAdapter();
                        mgvNotify.setAdapter(notifyAdapter);
                    } else {
                        notifyAdapter.notifyDataSetChanged();
                    }
                    ListViewUtil.setGridViewHeightBasedOnChildren(mgvNotify, 2);// 根据内容变更布局
                    // 因为抄送人超过两个后，给下边界添加了灰线，所以此处添加融合界面处理
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mgvNotify.getLayoutParams();
                    // With more than 2 recipients the bottom margin becomes margin_between_10
                    // instead of 10 px; the side and top margins stay at 10 px.
                    if (notiList.size() > 2) {
                        mlp.setMargins(10, 10, 10,
                                       getResources().getDimensionPixelSize(R.dimen.margin_between_10));
                    } else {
                        mlp.setMargins(10, 10, 10, 10);
                    }
                    mgvNotify.setLayoutParams(mlp);
                }

            }
        } else if (resultCode == 3) {
            // Setting gray clears the red missing-field marker that commit checks.
            mtvApplyType.setText(data.getExtras().getString("leaveTypeTextIntentKey"));
            mtvApplyType.setTextColor(getResources().getColor(R.color.gray)); // 设置字体为灰色
            mStrLeaveTypeNo = data.getExtras().getString("leaveTypeIntentKey");

        } else {
            if (resultCode == RESULT_OK) {

                // The picker returns a new list that replaces mFileNameList.
                mFileNameList = data.getStringArrayListExtra("imageIntentKey");

                String maxSize = super.getStuDto().ulMaxImgSize;
                // 图片大小检测
                boolean isPicOk = true;
                // Removes each file larger than ulMaxImgSize. After a removal, i steps back so the
                // element shifted into slot i is checked too. A file whose size cannot be read
                // shows the exception message but stays in the list.
                for (int i = 0; i < mFileNameList.size(); i++) {
                    try {
                        int fileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                        if (fileSize > Integer.parseInt(maxSize)) {
                            isPicOk = false;
                            mFileNameList.remove(i);
                            i--;
                        }
                    } catch (Exception e) {
                        showErrorMsg(getMessage(e.getMessage()));
                    }
                }
                if (!isPicOk) {
                    // The limit is shown in megabytes by integer division; for example, 5242880
                    // gives 5.
                    showErrorMsg(getMessage(
                                            "_0021",
                                            (Integer.parseInt(maxSize) / 1024 / 1024) + "兆"));
                }
                // Counts the accepted files toward the 9-image limit.
                mChooseNum += mFileNameList.size();
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    for (String filePath : mFileNameList) {
                        mFinalFileNameList.add(filePath);
                        //true-->addActivity false-->updateActivity
                        if (mIsNew) {
                            // New mode appends through setImage. Edit mode appends the path and a
                            // compressed bitmap to mAdapterList after the server images, which
                            // places each one at mPosLocal plus its index in mFinalFileNameList.
                            setImage(filePath);
                        } else {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("path", filePath);
                            map.put("itemImage", ImageUtil.compressBmp(getActivity(), filePath));
                            mAdapterList.add(map);
                            ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 4);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查审批人重复
     */
    private boolean checkDuplicate(String teaId, ArrayList<HashMap<String, Object>> tealist) {
        // Linear search on itemApprNo. It is used for both approver and copy-recipient lists, so
        // one teacher may appear once in each list.
        boolean isExist = false;
        for (int i = 0; i < tealist.size(); i++) {
            if (StringUtil.isEquals(teaId, (String) tealist.get(i).get("itemApprNo"))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private void setImage(String pathImage) {

        // Appends a compressed bitmap for the path and rebuilds the SimpleAdapter over imageItem.
        // The click listeners belong to gridView1, not the adapter, so they keep working with the
        // new one. This binder scales the bitmap through setScaledImg, unlike the first binder.
        Bitmap addbmp = ImageUtil.compressBmp(getActivity(), pathImage);// 路径转换成bitmap
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", addbmp);
        imageItem.add(map);
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.griditem_addpic,
                                          new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean bool = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    ImageUtil.setScaledImg(i, (Bitmap) data);
                    bool = true;
                }
                return bool;
            }
        });
        gridView1.setAdapter(simpleAdapter);// 更新布局
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 4);
        simpleAdapter.notifyDataSetChanged();
    }

    //起草显示图片
    private void initImage() {
        // For server attachments, path and itemImage both hold the stored path string, so the
        // binder receives a String and loads that image from the server.
        for (TSchWaActAttach filePath : imgList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", filePath.filePath);
            map.put("fileNm", filePath.fileNm);
            map.put("itemImage", filePath.filePath);
            mAdapterList.add(map);
        }
        // 做个标识位，为了点击添加图片使用
        Map<String, Object> mapFirst = new HashMap<String, Object>();
        mapFirst.put("path", "");
        mapFirst.put("fileNm", "");
        mapFirst.put("itemImage", BitmapFactory.decodeResource(getResources(), R.drawable.common_choose_pic));
        // The add tile goes in front of the server images, and mPosLocal is then taken as the list
        // size, marking where local images will begin.
        mAdapterList.add(0, mapFirst);
        mPosLocal = mAdapterList.size();

        simpleAdapter = new SimpleAdapter(this, mAdapterList, R.layout.item_as0043_grid_item,
                                          new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Bitmaps are the add tile or local picks. Any other value is a server path passed
                // as textRepresentation; it is downloaded into the ws0020 temp folder under the
                // part from its last slash, with common_no_pic_1 as the fallback image.
                ImageView i = (ImageView) view;
                if (data instanceof Bitmap) {
                    ImageUtil.setScaledImg(i, (Bitmap) data);
                } else {
                    // 服务器上的图片
                    ImageUtil.setImgFromDbPath(getActivity(), textRepresentation, FileUtil.getTempImagePath("ws0020"),
                            textRepresentation.substring(textRepresentation.lastIndexOf("/")), i, R.drawable.common_no_pic_1);
                }
                return true;
            }
        });
        gridView1.setAdapter(simpleAdapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView1, 4);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // 选择图片
                if (position == 0) {
                    if (mChooseNum < 9) {
                        intent.setClass(AS0021.this, PhotoActivity.class);
                        intent.putExtra("chooseNumIntentKey", mChooseNum);
                        startActivityForResult(intent, IMAGE_OPEN);
                    } else {
                        showErrorMsg(getMessage(
                                                "_0011",
                                                getResources().getString(R.string.v10114)));
                    }
                } else {
                    intent.setClass(AS0021.this, ShowBigPicDL.class);
                    // Server images open by a URL built from serverUrl and the stored path; local
                    // ones open by their file path.
                    if (position < mPosLocal) {
                        intent.putExtra("path", StringUtil.getJoinString(BaseActivity.serverUrl, "/", imgList.get(position - 1).filePath));
                        intent.putExtra("prgId", "ws0020");
                    } else {
                        intent.putExtra("localPath", mFinalFileNameList.get(position - mPosLocal));
                    }
                    startActivity(intent);
                }
            }
        });
        gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    dialog(position);
                }
                // Returns false here, while the new-mode grid returns true.
                return false;
            }
        });
    }

    /**
     * A date picker whose title follows the current selection in the year年month月day日 pattern.
     * Month values are 0-based, hence the + 1.
     */
    private class DayPickerDialog extends DatePickerDialog {

        public DayPickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear,
                int dayOfMonth) {
            super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月" + day + "日");
        }

    }

    @SuppressLint("SimpleDateFormat")
    private static String dateToStr(String style, Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        return formatter.format(date);
    }

    // 日期
    private void selectDate(final TextView tv) {
        // Starts the picker at the date in the text view. strToDate falls back to the current time
        // when the text does not parse as yyyy/MM/dd, for example when the view is empty.
        final Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(strToDate(
                                        "yyyy/MM/dd", tv.getText().toString()));
        new DayPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String month;
                String day;
                // Pads single digits: month index 2 gives 03 and day 7 gives 07, so the yyyyMMdd
                // string always has a fixed width.
                if ((monthOfYear + 1) / 10 == 0) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = String.valueOf(monthOfYear + 1);
                }
                if (dayOfMonth / 10 == 0) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }

                String currentDate = DateUtil.getNowYYYYMMDD();
                String selectedDate = String.valueOf(year) + month + day;
                //选择日期早于当前日期时，默认为当前日期
                if (currentDate.compareTo(selectedDate) > 0) {
                    year = Integer.parseInt(DateUtil.getYear(currentDate));
                    month = DateUtil.getMonth(currentDate);
                    day = DateUtil.getDate(currentDate);
                }

                // The view shows yyyy-MM-dd in gray, which clears the red marker. The compact form
                // goes to mBeginDate, or to mEndDate for any other view.
                tv.setText(year + "-" + month + "-" + day);
                tv.setTextColor(getResources().getColor(R.color.gray)); // 设置字体为灰色
                if (tv == mtvBeginDate) {
                    mBeginDate = String.valueOf(year) + month + day;
                } else {
                    mEndDate = String.valueOf(year) + month + day;
                }
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                          localCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    // 时间
    private void selectTime(final TextView tv) {
        // With no text, characters 8 to 12 of the system timestamp, joined with a colon by
        // changeDisplayTime, seed the picker; otherwise the HH:mm already shown is used.
        final Calendar localCalendar = Calendar.getInstance();
        if (StringUtil.isEmpty(tv.getText().toString())) {
            String nowTime = DateUtil.changeDisplayTime(
                                                        DateUtil.getSysDateSecond().substring(8, 12), ":");
            localCalendar.setTime(strToDate(
                                            "HH:mm", nowTime));
        } else {
            localCalendar.setTime(strToDate(
                                            "HH:mm", tv.getText().toString()));
        }

        // 24-hour picker. For example, 9:05 is shown as 09:05 and stored as 0905 in mBeginTime, or
        // in mEndTime for any other view.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour;
                String minutes;
                if (hourOfDay / 10 == 0) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }
                if (minute / 10 == 0) {
                    minutes = "0" + minute;
                } else {
                    minutes = String.valueOf(minute);
                }
                tv.setText(hour + ":" + minutes);

                if (tv == mtvBeginTime) {
                    mBeginTime = String.valueOf(hour) + minutes;
                } else {
                    mEndTime = String.valueOf(hour) + minutes;
                }

                localCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                localCalendar.set(Calendar.MINUTE, minute);
            }
        }, localCalendar.get(Calendar.HOUR_OF_DAY), localCalendar.get(Calendar.MINUTE), true).show();
    }

    // 将字符串转为时间格式
    @SuppressLint("SimpleDateFormat")
    private static Date strToDate(String style, String date) {
        // A parse failure returns the current time instead of throwing, so the pickers always get
        // a starting value.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        Date date1;
        try {
            date1 = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // Any reply other than the literal SYSTEM_ERR counts as success, and unknown method names
        // are ignored.
        if (wsMethod != null) {
            switch (wsMethod) {
                case "setLeaveInfo":
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        finish();
                    }
                    break;
                case "updateLeaveInfo":
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        finish();
                        // After an update, the static AS0022.as0022 instance, when set, is
                        // finished as well.
                        AS0022 as0022 = AS0022.as0022;
                        if (as0022 != null) {
                            as0022.finish();
                        }
                    }
                    break;
                case "getRemarkInfo":
                    if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                        // Parses the reply into MSchFlow through Gson type info; a null result
                        // leaves the rule text unchanged.
                        MSchFlow flow = (MSchFlow) WSHelper.getResData(retJson, new TypeToken<MSchFlow>() {}.getType());
                        if (flow != null) {
                            mtvLeaveRule.setText(flow.remark);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Grid adapter over approverList. Each cell shows the name with its 1-based order, so the
     * second approver gets (2), plus a delete area.
     */
    private class ApproverAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return approverList.size();
        }

        @Override
        public Object getItem(int position) {
            return approverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell, and convertView is not reused.
            View layout = View.inflate(AS0021.this, R.layout.griditem_add_approve, null);
            TextView tvApproNo = (TextView) layout.findViewById(R.id.tvApproNo);
            TextView tvAppro = (TextView) layout.findViewById(R.id.tvAppro);
            RelativeLayout rlDel = (RelativeLayout) layout.findViewById(R.id.rlDel);
            tvAppro.setText(StringUtil.getJoinString(
                                                     (String) approverList.get(position).get("itemAppr"),
                                                     " ", "(", String.valueOf(position + 1), ")"));
            tvApproNo.setText(approverList.get(position).get("itemApprNo").toString());
            rlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from the display list and the DTO list so they stay
                    // aligned. notifyDataSetChanged then rebinds every cell with fresh positions.
                    approverList.remove(position);
                    apprList.remove(position);
                    apprAdapter.notifyDataSetChanged();
                    ListViewUtil.setGridViewHeightBasedOnChildren(mgvApprover, 2);
                }
            });

            return layout;
        }

    }

    /**
     * Adapter over notifyList with the same cell layout as the approver grid, but the name is
     * shown without an order number.
     */
    private class NotifyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return notifyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View layout = View.inflate(AS0021.this, R.layout.griditem_add_approve, null);
            TextView tvApproNo = (TextView) layout.findViewById(R.id.tvApproNo);
            TextView tvAppro = (TextView) layout.findViewById(R.id.tvAppro);
            RelativeLayout rlDel = (RelativeLayout) layout.findViewById(R.id.rlDel);
            tvAppro.setText(notifyList.get(position).get("itemAppr").toString());
            tvApproNo.setText(notifyList.get(position).get("itemApprNo").toString());
            rlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyList.remove(position);
                    notiList.remove(position);
                    // Recomputes the bottom margin for the new count. Here the side and top
                    // margins are 0, while onActivityResult sets them to 10.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mgvNotify.getLayoutParams();
                    //当列表大于2条时 底仙变为灰色 融合处理
                    if (notiList.size() > 2) {
                        mlp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_between_10));
                    } else {
                        mlp.setMargins(0, 0, 0, 0);
                    }

                    notifyAdapter.notifyDataSetChanged();
                    ListViewUtil.setGridViewHeightBasedOnChildren(mgvNotify, 2);

                }
            });
            return layout;
        }

    }

}
