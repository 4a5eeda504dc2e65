/*
 * Shows one course resource, played as a video, with three tabs (introduction, catalog, comments)
 * and a bottom bar for praise, favorite, download, share and posting comments. Startup builds the
 * views and the fragment switcher, then sends an async request that returns the resource detail
 * and its catalog. Each reply comes back through onResultReceived, matched by method name, and
 * fills the counters, icons and catalog tab, then binds the PlayUtil service that plays the video.
 * Choosing another catalog entry records study time for students of the course's classes, releases
 * the player and asks for the new resource's detail. Two request objects are shared across these
 * steps: mParam serves detail, download and share, and mDoParam serves praise and favorite.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.common.user.dto.UserTeaDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090CourseStudyLogDto;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090ResDetailAndCatalog;
import cn.com.fenlatro.framework.db.dto.wc0090.Wc0090ResDetailDto;
import cn.com.fenlatro.framework.db.entity.TSchCourseClass;
import cn.com.fenlatro.xiaoqi.constants.modules.AC009xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.FragmentUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;
import cn.com.fenlatro.xiaoqi.util.ResAsyncDownloadUtil;
import cn.com.fenlatro.xiaoqi.util.ShareUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.VideoParams;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.util.videoutil.PlayUtil;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the catalog fragment's Listener so that entry clicks arrive in
 * onRelativeItemClickListener. As a PopupWindow.OnDismissListener it restores the dimmed
 * background when the comment popup closes.
 */
@SuppressLint("ViewHolder")
public class AC0091 extends SchBaseActivity implements AC009xConst, AC009xConst.IntentKey,
        AC0091CatalogFragment.Listener, PopupWindow.OnDismissListener {

    // 标题部分
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;

    /**
     * Root layout of the page. Its alpha is lowered while the comment popup is open, and it is the
     * view passed to ShareUtil.
     */
    private LinearLayout mllBg;
    // 视屏部分
    private SurfaceView msvVideo;
    private RelativeLayout mrlVideo;// 视频的根布局
    private RelativeLayout mrlVideoTitle;// 视频的标题部分
    private ImageView mivVideoThumb;// 视频缩略图
    private View mMediaController;// 视频控制按钮部分
    private LinearLayout mllPic;

    // 资源相关信息
    private TextView mtvViewTimes;
    private TextView mtvPraiseTimes;
    private TextView mtvDlTimes;
    private TextView mtvCollectTimes;

    // 底部按钮
    private ImageButton mtvDiscuss;
    private LinearLayout mllDiscuss;
    private ImageButton mtvShare;
    private ImageButton mtvDownload;
    private LinearLayout mllDownload;
    private ImageButton mtvPraise;
    private ImageButton mibFavorite;

    // 底部Button正文
    private TextView mbtnLeft;
    private TextView mbtnMiddle;
    private TextView mbtnRight;
    // 下面3条线可以改变颜色，当做切换的动画
    private LinearLayout mdivLeft;
    private LinearLayout mdivMiddle;
    private LinearLayout mdivRight;
    // 底部切换PopupWindow
    private PopupWindow mpwDiscuss;
    /**
     * Content view of the comment popup, inflated once in initView. The send button and the
     * comment text field are looked up inside it rather than in the activity layout.
     */
    private View mDiscuss;
    private Button mbtnSendComment;
    private EditText metComment;
    // 背景控件
    private View mHiden1;
    private View mHiden2;
    private View mHiden3;
    private View mBottomButton;

    private FrameLayout mFrameContent;

    // 相关信息
    private String mCourseId;
    /**
     * Id of the resource being shown. It is first taken from the detail reply, and a catalog click
     * replaces it before the new detail request goes out.
     */
    private String mResId;
    private String mResUrl;
    /**
     * Sequence numbers of the current catalog entry. They start from the first catalog item and
     * change on catalog clicks, and they are written into study logs.
     */
    private String mItemSeqNo;
    private String mDutySeqNo;

    // Fragment切换工具
    private FragmentUtil mFragmentUtil;
    // 3个tab
    private Fragment mIntroduceFragment;
    /**
     * Catalog tab. It is created only when the getResDetailAndCataLog reply arrives, so the middle
     * tab has a fragment only after that reply.
     */
    private Fragment mRelativeFragment;
    private Fragment mCommentFragment;

    // is Collect or Agree being executed
    private boolean mIsPraiseOnClick;
    /**
     * Guards against repeated taps. The praise and favorite flags are cleared when their reply
     * arrives. The download flag is cleared only when another catalog entry is chosen, so each
     * resource is downloaded at most once per visit.
     */
    private boolean mIsDownloadOnClick;
    private boolean mIsFavoriteOnClick;

    /**
     * Request parameters for the detail, download and share calls. getResDetail creates a new
     * object, and resId and KEY_COURSE_ID are added to it as the page changes resource.
     */
    private JSONObject mParam;
    /**
     * Request parameters for praise and favorite. The object is created only in the first detail
     * reply, so agree and favorite depend on that reply having arrived.
     */
    private JSONObject mDoParam;

    /**
     * Classes that take this course, read from the intent. It may be null, and then no study time
     * is recorded.
     */
    private List<TSchCourseClass> mTSchCourseClassList;

    /**
     * Set only when the PlayUtil service connects, and set back to null when another catalog entry
     * replaces the resource. Every lifecycle method checks it for null first.
     */
    private PlayUtil mVideoPlayer;
    private Intent mPlayUtilIndent;
    private ServiceConnection mSc;
    /**
     * Detail of the current resource. download, setResInfo and the comments tab all read its flags
     * and paths.
     */
    private Wc0090ResDetailDto mResDetail;

    private Wc0090ResDetailAndCatalog wc0090ResDetailAndCatalog;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views must exist before initData, because the detail reply updates them. The popup is
        // created in initView, which is why its dismiss listener is attached only afterwards.
        setContentView(R.layout.activity_ac0091);

        initView(savedInstanceState);

        initUtils();

        initData(savedInstanceState);

        mpwDiscuss.setOnDismissListener(this);
        setOnClickListener();

    }

    @SuppressLint("InflateParams")
    @Override
    public void initView(Bundle savedInstanceState) {

        // title & others
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button stays in the layout but is hidden on this page.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0095));
        mllBg = (LinearLayout) findViewById(R.id.llBg);

        // video section
        msvVideo = (SurfaceView) findViewById(R.id.svVideo);
        mrlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        mMediaController = findViewById(R.id.mediaController);
        mrlVideoTitle = (RelativeLayout) findViewById(R.id.rlVideoTitle);
        mivVideoThumb = (ImageView) findViewById(R.id.ivVideoThumb);
        mllPic = (LinearLayout) findViewById(R.id.llPic);

        // comment,Collect,Agree etc
        mtvViewTimes = (TextView) findViewById(R.id.tvViewTimes);
        mtvPraiseTimes = (TextView) findViewById(R.id.tvPraiseTimes);
        mtvDlTimes = (TextView) findViewById(R.id.tvDlTimes);
        mtvCollectTimes = (TextView) findViewById(R.id.tvCollectTimes);

        // tool button at left bottom
        mtvDiscuss = (ImageButton) findViewById(R.id.ibDiscuss);
        mllDiscuss = (LinearLayout) findViewById(R.id.llDiscuss);
        mtvShare = (ImageButton) findViewById(R.id.ibShare);
        mtvDownload = (ImageButton) findViewById(R.id.ibDownload);
        mllDownload = (LinearLayout) findViewById(R.id.llDownload);
        mtvPraise = (ImageButton) findViewById(R.id.ibPraise);
        mibFavorite = (ImageButton) findViewById(R.id.ibFavorite);

        mbtnLeft = (TextView) findViewById(R.id.btnLeft);
        mbtnLeft.setText(getResources().getString(R.string.ac0095_intro));
        mbtnMiddle = (TextView) findViewById(R.id.btnMiddle);
        mbtnMiddle.setText(getResources().getString(R.string.ac0095_catalog));
        mbtnRight = (TextView) findViewById(R.id.btnRight);
        mbtnRight.setText(getResources().getString(R.string.ac0095_comment));
        mdivLeft = (LinearLayout) findViewById(R.id.divLeft);
        mdivMiddle = (LinearLayout) findViewById(R.id.divMiddle);
        mdivRight = (LinearLayout) findViewById(R.id.divRight);

        // The middle underline starts highlighted because the catalog fragment is the first one
        // added to the content frame.
        mdivMiddle.setBackgroundColor(getResources().getColor(R.color.orange_text));

        mBottomButton = findViewById(R.id.bottomButton);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDiscuss = inflater.inflate(R.layout.popup_common_comment, null);
        // The popup is focusable so the comment EditText can take keyboard input. It spans the
        // full width at a height taken from a dimension resource.
        mpwDiscuss = new PopupWindow(mDiscuss, LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mpwDiscuss.setOutsideTouchable(true);
        // A fully transparent background drawable is set so that outside touches can dismiss the
        // popup, while the visible white comes from the content view.
        mpwDiscuss.setBackgroundDrawable(new ColorDrawable(0x00));
        mDiscuss.setBackgroundColor(getResources().getColor(R.color.white));
        mpwDiscuss.setAnimationStyle(R.style.popwindow_drop_down_style);

        mbtnSendComment = (Button) mDiscuss.findViewById(R.id.btnSendComment);
        metComment = (EditText) mDiscuss.findViewById(R.id.etComment);

        // 背景控件
        mHiden1 = findViewById(R.id.hide1);
        mHiden2 = findViewById(R.id.hide2);
        mHiden3 = findViewById(R.id.hide3);

        mFrameContent = (FrameLayout) findViewById(R.id.frameContent);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // 取得课程id
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("KEY_COURSE_ID");
        // The class list arrives as a serializable extra and may be absent, which leaves the field
        // null.
        mTSchCourseClassList = (List<TSchCourseClass>) intent.getSerializableExtra("KEY_CLASS_LIST");

        // 获取页面详细信息
        getResDetail();

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnLeft.setOnClickListener(this);
        mbtnMiddle.setOnClickListener(this);
        mbtnRight.setOnClickListener(this);
        mtvDiscuss.setOnClickListener(this);
        mtvShare.setOnClickListener(this);
        mtvDownload.setOnClickListener(this);
        mtvPraise.setOnClickListener(this);
        mibFavorite.setOnClickListener(this);
        mbtnSendComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id, and each branch handles one button.
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.ibFavorite) {
            favorite();

        } else if (v.getId() == R.id.ibPraise) {
            agree();

        } else if (v.getId() == R.id.ibDownload) {
            // Downloads at once on Wi-Fi. On any other connection it asks for confirmation first,
            // and only the positive button starts the download.
            if (isWifiConnected(AC0091.this)) {
                download();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(getMessage("_0038", getString(R.string.v10144)))
                        .setPositiveButton(
                                getMessage("_0038_1", getString(R.string.v10144)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download();
                                    }
                                })
                        .setNegativeButton(
                                getMessage("_0038_2", getString(R.string.v10144)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel Download
                                    }
                                }).show();
            }

        } else if (v.getId() == R.id.ibDiscuss) {

            // The discuss button toggles the popup. Opening it dims the background to half alpha,
            // and onDismiss sets alpha back to 1 however the popup closes.
            if (mpwDiscuss.isShowing()) {
                mpwDiscuss.dismiss();
            } else {
                mpwDiscuss.showAsDropDown(mHiden1);
                setBGGray(0.5f);
            }

        } else if (v.getId() == R.id.ibShare) {
            // Share reuses mParam with the current resId. The URL comes back in the getShareResUrl
            // case.
            super.setJSONObjectItem(mParam, "resId", mResId);
            WebServiceTool wst = new WebServiceTool(getActivity(), mParam, "wc0070", "getShareResUrl");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);

        } else if (v.getId() == R.id.btnSendComment) {
            // 发布评论到服务器上。
            String replyComment = this.metComment.getText().toString();
            // Blank input is ignored and no request is sent.
            if (!StringUtil.isEmpty(replyComment)) {
                JSONObject param = new JSONObject();
                super.setJSONObjectItem(param, "KEY_COMMENT", replyComment);
                // The KEY_KBN value stays "01" for every comment sent from this page.
                super.setJSONObjectItem(param, "KEY_KBN", "01");
                super.setJSONObjectItem(param, "resId", mResId);

                String name = null;
                String schNm = null;
                // Identity "01" takes the student profile and "02" the teacher profile. "03" falls
                // through to default, so name and schNm are sent as null.
                switch (super.getIdentity()) {
                    case "01":
                        name = super.getStuDto().name;
                        schNm = super.getStuDto().schNm;
                        break;

                    case "02":
                        name = super.getTeaDto().name;
                        schNm = super.getTeaDto().schNm;
                        break;

                    case "03":

                    default:
                        break;
                }

                super.setJSONObjectItem(param, "KEY_NAME", name);
                super.setJSONObjectItem(param, "schNm", schNm);
                // A successful reply closes the popup, clears the text and refreshes the comments
                // tab.
                WebServiceTool webServiceTool = new WebServiceTool(this, param, "wc0090", "setDiscussResp");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
            }
        } else if (v.getId() == R.id.btnLeft) {
            mdivLeft.setBackgroundColor(getResources().getColor(R.color.orange_text));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));

            // The introduction fragment is created and added on the first tap, and later taps only
            // switch to it.
            if (mIntroduceFragment == null) {
                mIntroduceFragment = new AC0091IntroduceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_COURSE_ID", mCourseId);
                mIntroduceFragment.setArguments(bundle);
                mFragmentUtil.addFragment(mIntroduceFragment);
            } else {
                mFragmentUtil.switchFragment(mIntroduceFragment);

            }
        } else if (v.getId() == R.id.btnMiddle) {

            mdivLeft.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.orange_text));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            // Switches to the catalog fragment that was created when the detail reply arrived.
            mFragmentUtil.switchFragment(mRelativeFragment);

            // 要有这2行，切换fragment的时候才取消editText的焦点,复杂的页面也会有影响，需注意
            mtvTitle.setFocusable(true);
            mtvTitle.setFocusableInTouchMode(true);
            mtvTitle.requestFocus();

        } else if (v.getId() == R.id.btnRight) {
            mdivLeft.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.orange_text));

            // When discussFlg is "0" no comment fragment is shown, although the underline still
            // moves. setResInfo also hides this tab in that case.
            if (!StringUtil.isEquals(mResDetail.discussFlg, "0")) {
                if (mCommentFragment == null) {
                    mCommentFragment = new AC0091CommentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("resId", mResId);

                    // The school name comes from the student profile when it is not empty, and
                    // from the teacher profile otherwise.
                    bundle.putString("schNm", StringUtil.isEmpty(getStuDto().schNm) ? getTeaDto().schNm
                            : getStuDto().schNm);

                    mCommentFragment.setArguments(bundle);
                    mFragmentUtil.addFragment(mCommentFragment);
                } else {
                    // The existing fragment is kept after a resource change only if the
                    // getResDetail reply has not yet removed it.
                    mFragmentUtil.switchFragment(mCommentFragment);
                    // 返回评论页面时，不需要刷新
                }
            }

            // 要有这2行，切换fragment的时候才取消editText的焦点,复杂的页面也会有影响，需注意
            mtvTitle.setFocusable(true);
            mtvTitle.setFocusableInTouchMode(true);
            mtvTitle.requestFocus();
        }

    }

    /**
     * Returns the availability flag of the Wi-Fi network info. A null context or a missing Wi-Fi
     * entry gives false.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // 先退出全屏，再退出页面
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.backToNormalSize();
        } else {
            // A progress dialog still open in the player is dismissed before the activity closes.
            if (mVideoPlayer != null && mVideoPlayer.isDialogShowing()) {
                mVideoPlayer.dismissProgressDialog();
            }

            super.onBackPressed();
        }
    }

    /*************
     * 目录点击回调
     *************/
    // 更换视频资源
    @Override
    public void onRelativeItemClickListener(int itemSeqNo, String dutySeqNo, String resId) {

        // 目录中点击同一个视频不做动作
        if (StringUtil.isEquals(resId, mResId)) {
            return;
        } else {
            // 保存

        }

        // 保存播放时间
        UserStuDto userStuDto = super.getStuDto();

        String classId = userStuDto.classId;
        // 当前登陆用户班级是授课班级的一员
        if (!StringUtil.isBlank(classId) && mTSchCourseClassList != null) {
            boolean isRightClassStu = false;
            // Stops at the first class with an equal classId.
            for (TSchCourseClass entity : mTSchCourseClassList) {
                if (StringUtil.isEquals(entity.classId, classId)) {
                    isRightClassStu = true;
                    break;
                }
            }

            // 播放器可能尚未绑定
            String studyBeginTime = mVideoPlayer != null ? mVideoPlayer.getPlayBeginTime() : null;

            if (isRightClassStu && !StringUtil.isBlank(studyBeginTime)) {
                Wc0090CourseStudyLogDto courseStudyLogDto = new Wc0090CourseStudyLogDto();
                courseStudyLogDto.beginTime = studyBeginTime;
                // The end time is the current system time because playback is being cut off at
                // this moment. onDestroy uses the player's own end time instead.
                courseStudyLogDto.endTime = DateUtil.getSysDateSecond();
                courseStudyLogDto.classId = classId;
                courseStudyLogDto.courseId = mCourseId;
                courseStudyLogDto.deptId = userStuDto.deptId;
                courseStudyLogDto.dutySeqNo = mDutySeqNo;
                courseStudyLogDto.inSchNm = userStuDto.name;
                courseStudyLogDto.itemSeqNo = mItemSeqNo;
                courseStudyLogDto.majorId = userStuDto.majorId;
                courseStudyLogDto.resId = mResId;
                Gson g = new Gson();
                String dtoJson = g.toJson(courseStudyLogDto);

                // The log travels with the getResDetail request below, as the KEY_STUDY_LOG item
                // of mParam.
                super.setJSONObjectItem(mParam, "KEY_STUDY_LOG", dtoJson);
            }

            if (mVideoPlayer != null) {
                // Resets the player's recorded begin and end times so the next log starts fresh.
                mVideoPlayer.resetPlayTime();
            }
        }

        // 更新视频资源
        mItemSeqNo = String.valueOf(itemSeqNo);
        mDutySeqNo = dutySeqNo;
        mResId = resId;
        // Clearing the flag lets the new resource be downloaded once.
        mIsDownloadOnClick = false;

        // 释放旧的播放器
        if (mVideoPlayer != null) {
            // The old player is torn down, its service is unbound and stopped, and the reference
            // is nulled. Until the new service connects in initRes, the lifecycle methods and the
            // next catalog click skip the player.
            mVideoPlayer.surfaceDestroyed(msvVideo.getHolder());
            mVideoPlayer.endPlay();
            // Unbind PlayUtil
            if (mPlayUtilIndent != null) {
                super.unbindService(mSc);
                super.stopService(mPlayUtilIndent);
            }

            mivVideoThumb.destroyDrawingCache();
            mVideoPlayer = null;
        }

        // The reply arrives in the getResDetail case, which refreshes the page without rebuilding
        // the catalog.
        super.setJSONObjectItem(mParam, "resId", mResId);
        super.setJSONObjectItem(mParam, "KEY_COURSE_ID", mCourseId);
        WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "wc0090", "getResDetail");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Starts the first load with a new mParam that holds only the course id and the viewer name,
     * sent both as viewerNm and as name. No resId is sent, and the id to show is taken from the
     * reply.
     */
    private void getResDetail() {
        mParam = new JSONObject();
        super.setJSONObjectItem(mParam, "KEY_COURSE_ID", mCourseId);
        UserTeaDto teaDto = super.getTeaDto();

        String name = null;
        // A teacher profile with a null name means the name comes from the student profile.
        if (teaDto.name == null) {
            name = super.getStuDto().name;
        } else {
            name = teaDto.name;
        }
        super.setJSONObjectItem(mParam, "viewerNm", name);
        super.setJSONObjectItem(mParam, "name", name);

        WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "wc0090", "getResDetailAndCataLog");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /***
     * 初始化各种小工具
     ****/
    private void initUtils() {

        // 初始化切换
        mFragmentUtil = new FragmentUtil(this, R.id.frameContent);
    }

    /**
     * Downloads the current resource file into a per-school, per-user folder. Type "203" uses the
     * image folder, "204" the video folder, and any other type returns without a message.
     * Afterwards it reports the download to the server.
     */
    private void download() {

        if (StringUtil.isBlank(mResDetail.savePath)) {
            showErrorMsg(getMessage("_0032", getString(R.string.v10122)));
            return;
        }

        // 保存路径
        String downloadPath = null;
        switch (mResDetail.resFileTypeId) {
            case "203": {
                downloadPath = FileUtil.getDlImagePath(super.getSchId(), super.getInSchId(), mResId);
                break;
            }
            case "204": {
                downloadPath = FileUtil.getDlVideoPath(super.getSchId(), super.getInSchId(), mResId);
                break;
            }
            default:
                return;
        }

        // The file name is the resource title plus the extension of savePath. For example,
        // savePath "res/a/clip.mp4" with title "Lesson1" gives "Lesson1.mp4".
        String fileName = new StringBuilder(mResDetail.resTitle)
                .append(mResDetail.savePath.substring(mResDetail.savePath.lastIndexOf("."))).toString();

        // 检查文件是否重复，或者文件是否存在。
        File file = new File(new StringBuilder(downloadPath).append("/").append(fileName).toString());
        // A non-empty file already at that path stops the download, with the same message as a
        // repeated tap.
        if (file.exists() && file.length() != 0) {
            showErrorMsg(getMessage("_0052"));
            return;
        }

        if (mIsDownloadOnClick) {
            showErrorMsg(getMessage("_0052"));
            return;
        } else {
            mIsDownloadOnClick = true;
        }

        // The source URL is the server address, then "/", then savePath.
        ResAsyncDownloadUtil.Task task = new ResAsyncDownloadUtil.Task(this, downloadPath, fileName,
                StringUtil.getJoinString(BaseActivity.serverUrl, "/", mResDetail.savePath));
        ResAsyncDownloadUtil.downloadRes(task);

        // The server reply, handled in the download case, decides whether the visible download
        // count goes up.
        WebServiceTool webServiceTool = new WebServiceTool(this, mParam, "wc0070", "download");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Sends the praise toggle. The flag blocks further taps until the agree reply clears it, and
     * no progress dialog is shown.
     */
    private void agree() {

        // 防止重复点击
        if (mIsPraiseOnClick == false) {
            mIsPraiseOnClick = true;
            WebServiceTool webServiceTool = new WebServiceTool(this, mDoParam, "wc0070", "agree");
            webServiceTool.setProgressDialogAvailable(false);
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }

    }

    private void favorite() {
        if (mIsFavoriteOnClick == false) {
            mIsFavoriteOnClick = true;
            // Adds the course id to mDoParam, which the praise request then also carries.
            super.setJSONObjectItem(mDoParam, "KEY_COURSE_ID", mCourseId);
            WebServiceTool webServiceTool = new WebServiceTool(this, mDoParam, "wc0090", "favorite");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }

    /**
     * When the page closes, stops playback and, for a student of one of the course's classes,
     * sends the study log in its own request. That request has no result listener and no progress
     * dialog, so no reply is handled.
     */
    @Override
    protected void onDestroy() {

        if (mVideoPlayer != null) {

            // Playback is ended before the times are read, so getPlayEndTime reflects the stop.
            mVideoPlayer.endPlay();

            // 保存播放时间
            String studyBeginTime = mVideoPlayer.getPlayBeginTime();
            String studyEndTime = mVideoPlayer.getPlayEndTime();
            UserStuDto userStuDto = super.getStuDto();

            String classId = userStuDto.classId;
            // 当前登陆用户班级是授课班级的一员
            if (!StringUtil.isBlank(classId) && mTSchCourseClassList != null) {
                boolean isRightClassStu = false;
                for (TSchCourseClass entity : mTSchCourseClassList) {
                    if (StringUtil.isEquals(entity.classId, classId)) {
                        isRightClassStu = true;
                        break;
                    }
                }

                if (isRightClassStu && !StringUtil.isBlank(studyBeginTime)) {
                    Wc0090CourseStudyLogDto courseStudyLogDto = new Wc0090CourseStudyLogDto();
                    courseStudyLogDto.beginTime = studyBeginTime;
                    courseStudyLogDto.endTime = studyEndTime;
                    courseStudyLogDto.classId = classId;
                    courseStudyLogDto.courseId = mCourseId;
                    courseStudyLogDto.deptId = userStuDto.deptId;
                    courseStudyLogDto.dutySeqNo = mDutySeqNo;
                    courseStudyLogDto.inSchNm = userStuDto.name;
                    courseStudyLogDto.itemSeqNo = mItemSeqNo;
                    courseStudyLogDto.majorId = userStuDto.majorId;
                    courseStudyLogDto.resId = mResId;
                    Gson g = new Gson();
                    String dtoJson = g.toJson(courseStudyLogDto);

                    JSONObject param = new JSONObject();
                    super.setJSONObjectItem(param, "KEY_STUDY_LOG", dtoJson);
                    WebServiceTool wst = new WebServiceTool(getActivity(), param, "wc0090", "logStudyDuration");
                    wst.setProgressDialogAvailable(false);
                    asyncThreadPool.execute(wst);
                }

                mVideoPlayer.resetPlayTime();
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Video is paused whenever the page leaves the foreground, and playback is not resumed
        // here.
        if (mVideoPlayer != null) {
            mVideoPlayer.pausePlay();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pausePlay();
        }
        super.onStop();
    }

    /**
     * Handles every async reply by its method name. A "SYSTEM_ERR" reply returns at once, so all
     * cases below see only normal replies.
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {

        if (StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            return;
        }

        switch (wsMethod) {
            case "getResDetailAndCataLog":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {// Token未失效，数据返回正常
                    // The reply holds both the resource detail and the catalog. A null resDto
                    // leaves the page unchanged.
                    wc0090ResDetailAndCatalog = (Wc0090ResDetailAndCatalog) WSHelper.getResData(
                            retJson, new TypeToken<Wc0090ResDetailAndCatalog>() {}.getType());
                    mResDetail = wc0090ResDetailAndCatalog.resDto;
                    if (mResDetail != null) {
                        mtvTitle.setText(mResDetail.resTitle);
                        // 否点赞 0：否，1：是
                        if (StringUtil.isEquals("1", mResDetail.praiseFlg)) {
                            mtvPraise.setImageResource(R.drawable.common_already_praise);
                        } else {
                            mtvPraise.setImageResource(R.drawable.common_praise);
                        }
                        // 是否收藏0：否，1：是
                        if (StringUtil.isEquals("1", mResDetail.collectFlg)) {
                            mibFavorite.setImageResource(R.drawable.common_grade_star_orange);
                        } else {
                            mibFavorite.setImageResource(R.drawable.common_favorite);
                        }
                        // mDoParam must be created before setResInfo, because setResInfo writes
                        // resId into it.
                        initRes(mResDetail);
                        mResId = mResDetail.resId;
                        super.setJSONObjectItem(mParam, "resId", mResId);
                        mDoParam = new JSONObject();
                        setResInfo();

                        // The catalog fragment receives the list and is added to the frame. Its
                        // first entry supplies the starting item and duty numbers, so the list
                        // must not be empty.
                        mRelativeFragment = new AC0091CatalogFragment(wc0090ResDetailAndCatalog.catalogList);
                        mFragmentUtil.addFragment(mRelativeFragment);
                        mItemSeqNo = String.valueOf(wc0090ResDetailAndCatalog.catalogList.get(0).itemSeqNo);
                        mDutySeqNo = String.valueOf(wc0090ResDetailAndCatalog.catalogList.get(0).dutySeqNo);
                        // Praise and favorite requests send the user's name. "01" uses the student
                        // profile. "02" has no break, so it shares the teacher-profile path with
                        // "03".
                        switch (super.getIdentity()) {

                            case "01":
                                // 学生
                                super.setJSONObjectItem(mDoParam, "name", super.getStuDto().name);
                                break;

                            case "02":
                                // 老师

                            case "03":
                                // 管理员
                                super.setJSONObjectItem(mDoParam, "name", super.getTeaDto().name);
                                break;

                            default:
                                break;
                        }

                    }
                }
                break;
            // The reply to a catalog click refreshes icons, counters and the player, but keeps the
            // catalog fragment and mDoParam.
            case "getResDetail":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mResDetail = WSHelper.getResData(retJson, Wc0090ResDetailDto.class);
                    if (mResDetail != null) {
                        // 否点赞 0：否，1：是
                        if (StringUtil.isEquals("1", mResDetail.praiseFlg)) {
                            mtvPraise.setImageResource(R.drawable.common_already_praise);
                        } else {
                            mtvPraise.setImageResource(R.drawable.common_praise);
                        }
                        // 是否收藏0：否，1：是
                        if (StringUtil.isEquals("1", mResDetail.collectFlg)) {
                            mibFavorite.setImageResource(R.drawable.common_grade_star_orange);
                        } else {
                            mibFavorite.setImageResource(R.drawable.common_favorite);
                        }
                        mtvTitle.setText(mResDetail.resTitle);
                        initRes(mResDetail);
                        setResInfo();
                        // 切换资源后评论页面需重新创建
                        mFragmentUtil.removeFragment(mCommentFragment);
                        mCommentFragment = null;
                    }
                }
                break;
            // Clears the guard and sets the star icon from the favorite flag returned by the
            // server, where "1" means collected.
            case "favorite":
                if (StringUtil.isEquals("SYSTEM_ERR", retJson)) {
                    return;
                } else {
                    mIsFavoriteOnClick = false;
                    // 是否收藏，0: 否，1：是
                    String collFlg = (String) WSHelper.getResData(retJson, new TypeToken<String>() {}.getType());
                    if (StringUtil.isEquals("1", collFlg)) {
                        mibFavorite.setImageResource(R.drawable.common_grade_star_orange);
                    } else {
                        mibFavorite.setImageResource(R.drawable.common_favorite);
                    }
                }
                break;

            // Closes the popup, clears the text and refreshes the comment list only if the popup
            // is still open when the reply arrives.
            case "setDiscussResp":

                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    if (mpwDiscuss.isShowing()) {
                        mpwDiscuss.dismiss();
                        // 评论发布成功。清空评论文字
                        metComment.setText(null);

                        // Dispatch the refresh command
                        if (mCommentFragment != null) {
                            ((AC0091CommentFragment) mCommentFragment).initData();
                        }

                    }
                }

                break;

            // A flag of 0 adds one to the visible download count, which is capped as text. For
            // example, "98" becomes "99", "99" becomes "100" and is shown as "99+", and "99+"
            // stays unchanged.
            case "download":
                // 是否可进行下载(0:可下载)
                int downloadFlg = (Integer) WSHelper.getResData(retJson, new TypeToken<Integer>() {}.getType());
                if (downloadFlg == 0) {
                    String downloadTimes = mtvDlTimes.getText().toString();
                    if (StringUtil.isEquals("99+", downloadTimes)) {
                        mtvDlTimes.setText(downloadTimes);
                    } else {
                        downloadTimes = String.valueOf(Integer.parseInt(downloadTimes) + 1);
                        if (StringUtil.isEquals(downloadTimes, "100")) {
                            downloadTimes = "99+";
                        }
                        mtvDlTimes.setText(downloadTimes);
                    }
                }

                break;
            // Adjusts the shown praise count by one in the direction of the returned flag. For
            // example, "5" becomes "6" when the flag is "1" and "4" otherwise.
            case "agree":
                if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                    mIsPraiseOnClick = false;

                    int dianZanSum = Integer.parseInt(mtvPraiseTimes.getText().toString());
                    String praiseFlg = (String) WSHelper.getResData(retJson, new TypeToken<String>() {}.getType());
                    if (StringUtil.isEquals("1", praiseFlg)) {
                        mtvPraise.setImageResource(R.drawable.common_already_praise);
                        mtvPraiseTimes.setText(String.valueOf(++dianZanSum));
                    } else {
                        mtvPraise.setImageResource(R.drawable.common_praise);
                        mtvPraiseTimes.setText(String.valueOf(--dianZanSum));
                    }
                }
                break;

            // The raw reply string is passed straight to ShareUtil, together with the resource
            // title.
            case "getShareResUrl":
                ShareUtil.showShare(getActivity(), retJson, mResDetail.resTitle, mllBg, null);
                break;

            default:
                break;
        }
    }

    /*******
     * 初始化视频图片等信息
     *
     *************/
    private void initRes(final Wc0090ResDetailDto dto) {

        mResUrl = new StringBuilder(String.valueOf(BaseActivity.serverUrl)).append("/").append(dto.mobileSavePath)
                .toString();
        // The player receives these views, the three background views, the content frame and the
        // bottom buttons.
        List<View> hidenList = new ArrayList<>();
        hidenList.add(mHiden1);
        hidenList.add(mHiden2);
        hidenList.add(mHiden3);
        hidenList.add(mFrameContent);

        hidenList.add(mBottomButton);

        if (!StringUtil.isBlank(dto.thumbPath)) {
            // The thumbnail is cached under the last segment of thumbPath. For example,
            // "img/r/a.png" is stored as "a.png" in the wc0090 temp folder.
            ImageUtil.setImgFromDbPath(getActivity(), dto.thumbPath,
                    FileUtil.getTempImageThumb("wc0090"),
                    dto.thumbPath.substring(dto.thumbPath.lastIndexOf("/") + 1), mivVideoThumb,
                    R.drawable.common_no_pic_2);

        } else {
            mivVideoThumb.setImageResource(R.drawable.common_no_pic_2);

        }

        // 处理视频
        // 初始化视频信息
        mPlayUtilIndent = new Intent(this, PlayUtil.class);
        // Every call creates a new intent and connection, and the fields keep them so that a later
        // catalog click can unbind and stop this service.
        mSc = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The player only becomes available here, asynchronously, after bindService.
                mVideoPlayer = ((PlayUtil.VideoBinder) service).getPlayUtil();
                mVideoPlayer
                        .initVideo(new VideoParams(getActivity(), mrlVideo, mrlVideoTitle, msvVideo, mMediaController,
                                mResUrl, dto.resTitle, hidenList, mivVideoThumb));

                mivVideoThumb.setVisibility(View.VISIBLE);
            }
        };

        // 绑定service
        bindService(mPlayUtilIndent, mSc, Context.BIND_AUTO_CREATE);

        // The video area is shown and the picture area hidden for every resource that reaches this
        // method.
        mrlVideo.setVisibility(View.VISIBLE);

        mllPic.setVisibility(View.GONE);

    }

    /*************
     * 设置资源相关信息
     *************/
    public void setResInfo() {

        // 当前视频不可下载时将底部相关标签隐藏
        if (StringUtil.isEquals(mResDetail.dlFlg, "0")) {
            // Download and comment controls are only hidden here and are never made visible again
            // in this method.
            mllDownload.setVisibility(View.GONE);
        }

        if (StringUtil.isEquals(mResDetail.discussFlg, "0")) {
            mllDiscuss.setVisibility(View.GONE);
            mbtnRight.setVisibility(View.GONE);
            mdivRight.setVisibility(View.GONE);
        }

        mtvDlTimes.setText(String.valueOf(mResDetail.dlTimes));
        mtvPraiseTimes.setText(String.valueOf(mResDetail.praiseTimes));
        mtvViewTimes.setText(String.valueOf(mResDetail.viewTimes));
        mtvCollectTimes.setText(String.valueOf(mResDetail.collectTimes));
        mResId = mResDetail.resId;// 必要
        super.setJSONObjectItem(mDoParam, "resId", mResId);
    }

    // 弹出评论框时调暗背景
    public void setBGGray(float value) {
        mllBg.setAlpha(value);
    }

    @Override
    public void onDismiss() {
        setBGGray(1f);
    }

}
