/*
 * Shows one resource, either a video or a picture, with its view, praise, download and favorite
 * counters, and with tabs for introduction, comments and related items. onIcCreate finds the
 * views, creates the fragment helper and calls getResDetail, which posts an asynchronous web
 * service request. The reply reaches onResultReceived, which fills the title, counters and icons,
 * calls initRes to show the video or the picture area, and adds the introduction fragment. Each
 * action button likewise runs a WebServiceTool on asyncThreadPool, and the reply is handled by its
 * method name in onResultReceived. Video playback runs in a bound PlayUtil service that is paused,
 * ended and unbound from the lifecycle callbacks and when a related item is picked.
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
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0070.Wc0070ResDetailAndIntroduceDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC007xConst;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPicDL;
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

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives item clicks from the related fragment through AC0071RelativeFragment.Listener, and
 * dismissals of the comment popup through OnDismissListener; the two AC007xConst interfaces are
 * implemented only to bring in their constants.
 */
public class AC0071 extends SchBaseActivity implements AC007xConst, AC0071RelativeFragment.Listener,
        AC007xConst.IntentKey, PopupWindow.OnDismissListener {

    // String
    private String mResId;
    /**
     * Full server URL of the picture file. initRes sets it only for non-video resources, and the
     * picture tap hands it to ShowBigPicDL.
     */
    private String mPicWebSavePath;
    /**
     * Server URL joined with the DTO's mobileSavePath; only the video player uses it, through
     * VideoParams.
     */
    private String mResUrl;
    /**
     * User name chosen by identity in getResDetail; an identity other than "01", "02" or "03"
     * leaves it unset.
     */
    private String mName;
    /**
     * Shared request body holding resId and name, reused by the agree, favorite, download, share
     * and related-reload calls. Its resId is rewritten when a related item is picked, so all of
     * these calls follow the resource currently shown.
     */
    private JSONObject mParam = new JSONObject();
    /**
     * School name read in initData; it is sent with each reply and passed to the comment fragment
     * as the "schNm" argument.
     */
    private String mSchNm;

    // FragmentUtil
    private FragmentUtil mFragmentUtil;

    // Activity
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageView mivVideoThumb;
    private RelativeLayout mrlVideo;
    private RelativeLayout mrlVideoTitle;
    private SurfaceView msvVideo;
    private View mMediaController;
    private LinearLayout mllPic;
    private ImageView mivPic;
    private TextView mtvViewTimes;
    private TextView mtvPraiseTimes;
    private TextView mtvDlTimes;
    private TextView mtvCollectTimes;
    private Button mbtnIntroduce;
    private Button mbtnComment;
    private Button mbtnRelative;
    private View mHiden1;
    private View mHiden2;
    private View mHiden3;
    private ImageButton mibDiscuss;
    private LinearLayout mllDiscuss;
    private ImageButton mibShare;
    private ImageButton mibPraise;
    private ImageButton mibDownload;
    private ImageButton mibFavorite;
    private ImageButton mibAddOrEdit;
    private LinearLayout mdivLeft;
    private LinearLayout mdivMiddle;
    private LinearLayout mdivRight;
    private FrameLayout mFrameContent;
    private LinearLayout mllDownload;

    /**
     * Stops a second agree request from being sent while one is pending. It is cleared in
     * onResultReceived when the agree reply is not "SYSTEM_ERR".
     */
    private boolean mIsPraiseOnClick;
    /**
     * Same guard as mIsPraiseOnClick, but for the favorite request.
     */
    private boolean mIsFavoriteOnClick;
    private View mBottomButton;
    /**
     * Set when a download starts and reset only when a different related resource is picked, so a
     * second tap for the same resource shows the same message as an existing file does.
     */
    private boolean mIsDownloadOnClick;

    private LinearLayout mllBg;

    // PopupWindow
    private View mDiscussPopupView;
    private EditText metComment;
    private Button mbtnSendComment;
    private PopupWindow mpwDiscuss;

    // 对象
    private Wc0070ResDetailAndIntroduceDto mResDetail;
    /**
     * The tab fragments are created on the first tap of their tab and switched to afterwards; a
     * non-null field means the fragment was already added to frameContent.
     */
    private Fragment mIntroduceFragment;
    private Fragment mCommentFragment;
    private Fragment mRelativeFragment;
    /**
     * Assigned in onServiceConnected and set back to null when a related item replaces a video;
     * stays null for picture resources, so every use below checks it first.
     */
    private PlayUtil mVideoPlayer;

    // WebServiceTool
    private WebServiceTool mCommentAsyncTask;

    private WebServiceTool mFavoriteAsyncTask;

    private WebServiceTool mAgreeAsyncTask;

    private WebServiceTool mUpdateDlTimesAsync;

    private WebServiceTool mRelativeResAsyncTask;

    /**
     * Request for the first detail load; its reply is handled in onResultReceived under
     * "getResDetailAndIntroduce".
     */
    private WebServiceTool m1stLoadRes;

    // Intent
    private Intent mPlayUtilIndent = null;

    /**
     * Connection for the PlayUtil binding. It is nulled after unbinding on a related-item switch,
     * so onDestroy does not unbind it a second time.
     */
    private ServiceConnection mSc;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 加载画面
        setContentView(R.layout.activity_ac0071);

        // 初始化控件
        initView(savedInstanceState);

        initUtils();

        // 初始化数据
        initData(savedInstanceState);

        // 初始化监听器
        setListeners();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("InflateParams") @Override
    public void initView(Bundle savedInstanceState) {
        // findViewById
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0071));
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mllBg = (LinearLayout) findViewById(R.id.llBg);
        // 播放组件
        msvVideo = (SurfaceView) findViewById(R.id.svVideo);
        mrlVideo = (RelativeLayout) findViewById(R.id.rlVideo);
        mrlVideoTitle = (RelativeLayout) findViewById(R.id.rlVideoTitle);
        mMediaController = findViewById(R.id.mediaController);
        mivVideoThumb = (ImageView) findViewById(R.id.ivVideoThumb);
        mllPic = (LinearLayout) findViewById(R.id.llPic);
        mivPic = (ImageView) findViewById(R.id.ivPic);
        mbtnIntroduce = (Button) findViewById(R.id.btnLeft);
        mbtnComment = (Button) findViewById(R.id.btnMiddle);
        mbtnRelative = (Button) findViewById(R.id.btnRight);
        mdivLeft = (LinearLayout) findViewById(R.id.divLeft);
        mdivMiddle = (LinearLayout) findViewById(R.id.divMiddle);
        mdivRight = (LinearLayout) findViewById(R.id.divRight);
        mdivLeft.setBackgroundColor(getResources().getColor(R.color.orange_text));
        mbtnIntroduce.setText(getResources().getString(R.string.common_introduce));
        mbtnComment.setText(getResources().getString(R.string.common_comment));
        mbtnRelative.setText(getResources().getString(R.string.common_relative));
        mHiden1 = findViewById(R.id.hide1);
        mHiden2 = findViewById(R.id.hide2);
        mHiden3 = findViewById(R.id.hide3);
        mFrameContent = (FrameLayout) findViewById(R.id.frameContent);
        mtvViewTimes = (TextView) findViewById(R.id.tvViewTimes);
        mtvPraiseTimes = (TextView) findViewById(R.id.tvPraiseTimes);
        mtvDlTimes = (TextView) findViewById(R.id.tvDlTimes);
        mtvCollectTimes = (TextView) findViewById(R.id.tvCollectTimes);
        mibDiscuss = (ImageButton) findViewById(R.id.ibDiscuss);
        mllDiscuss = (LinearLayout) findViewById(R.id.llDiscuss);
        mibShare = (ImageButton) findViewById(R.id.ibShare);
        mibPraise = (ImageButton) findViewById(R.id.ibPraise);
        mibDownload = (ImageButton) findViewById(R.id.ibDownload);
        mllDownload = (LinearLayout) findViewById(R.id.llDownload);
        mibFavorite = (ImageButton) findViewById(R.id.ibFavorite);
        mBottomButton = findViewById(R.id.bottomButton);

        // 评论pop
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view lives in a PopupWindow, not in the activity
        // layout; the InflateParams lint warning is suppressed for this reason.
        mDiscussPopupView = inflater.inflate(R.layout.popup_common_comment, null);
        // 设置pop
        mpwDiscuss = new PopupWindow(mDiscussPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_comment_pop_hight), true);
        mpwDiscuss.setOutsideTouchable(true);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup can dismiss it.
        mpwDiscuss.setBackgroundDrawable(new ColorDrawable(0));
        mDiscussPopupView.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置动画
        mpwDiscuss.setAnimationStyle(R.style.popwindow_drop_down_style);
        // onDismiss restores the background alpha that the discuss button lowers when it opens the
        // popup.
        mpwDiscuss.setOnDismissListener(this);
        // 发表评论
        mbtnSendComment = (Button) mDiscussPopupView.findViewById(R.id.btnSendComment);
        metComment = (EditText) mDiscussPopupView.findViewById(R.id.etComment);
    }

    private void initUtils() {
        // All tab fragments are placed into the frameContent container.
        mFragmentUtil = new FragmentUtil(this, R.id.frameContent);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Identity "01" reads the school name from the student DTO; every other identity reads it
        // from the teacher DTO.
        switch (super.getIdentity()) {
        case "01":
            mSchNm = super.getStuDto().schNm;
            break;
        default:
            mSchNm = super.getTeaDto().schNm;
            break;
        }

        // getResDetail assigns mResId and mName, so the two items put into mParam must come after
        // it or they would hold nulls.
        getResDetail();
        super.setJSONObjectItem(mParam, "resId", mResId);
        super.setJSONObjectItem(mParam, "name", mName);

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Only click listeners are attached here; related-item clicks arrive through the
        // fragment's Listener callback instead.
        setOnClickListener();
    }

    /**
     * 设置事件监听器
     */
    @Override
    public void setOnClickListener() {
        // 返回按钮点击事件
        mibBackOrMenu.setOnClickListener(this);
        mibDiscuss.setOnClickListener(this);
        mibShare.setOnClickListener(this);
        mibDownload.setOnClickListener(this);
        mibPraise.setOnClickListener(this);
        mibFavorite.setOnClickListener(this);
        mivPic.setOnClickListener(this);
        mbtnIntroduce.setOnClickListener(this);
        mbtnComment.setOnClickListener(this);
        mbtnRelative.setOnClickListener(this);
        mbtnSendComment.setOnClickListener(this);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed(); // 返回按钮
        } else if (v.getId() == R.id.ibPraise) { // 赞
            agree();
        } else if (v.getId() == R.id.ibDownload) { // 下载
            // On Wi-Fi the download starts at once. Otherwise a confirmation dialog appears: its
            // positive button runs download and its negative button does nothing.
            if (isWifiConnected(AC0071.this)) {
                download();
            } else {
                new AlertDialog.Builder(this).setMessage(getMessage("_0038", getString(R.string.v10144)))
                        .setPositiveButton(getMessage("_0038_1", getString(R.string.v10144)),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download();
                                    }
                                })
                        .setNegativeButton(getMessage("_0038_2", getString(R.string.v10144)),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();

            }
        } else if (v.getId() == R.id.ibFavorite) { // 收藏
            favorite();
        } else if (v.getId() == R.id.ibShare) { // 分享
            // Share sends the shared mParam; the returned text is passed to ShareUtil in the
            // "getShareResUrl" case.
            WebServiceTool wst = new WebServiceTool(getActivity(), mParam, "wc0070", "getShareResUrl");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } else if (v.getId() == R.id.ibDiscuss) { // 评论
            // The discuss button toggles the popup. Opening it anchors the popup below mHiden1 and
            // halves the background alpha; onDismiss sets it back to 1.
            if (mpwDiscuss.isShowing()) {
                mpwDiscuss.dismiss();
            } else {
                mpwDiscuss.showAsDropDown(mHiden1);
                // 设置背景色透明度
                mllBg.setAlpha(0.5f);
            }
        } else if (v.getId() == R.id.btnSendComment) { // 发送评论
            // An empty comment shows an error and sends nothing. Otherwise a separate parameter
            // object is built, with replyType "1" and the school name added to resId and name, so
            // mParam is left unchanged.
            String replyComment = metComment.getText().toString();
            if (StringUtil.isEmpty(replyComment)) {
                showErrorMsg(super.getMessage("_0001", getString(R.string.v10045)));
            } else {
                JSONObject param = new JSONObject();
                super.setJSONObjectItem(param, "replyComment", replyComment);
                super.setJSONObjectItem(param, "replyType", "1");
                super.setJSONObjectItem(param, "resId", mResId);
                super.setJSONObjectItem(param, "name", mName);
                super.setJSONObjectItem(param, "schNm", mSchNm);
                mCommentAsyncTask = new WebServiceTool(this, param, "wc0070", "reply");
                mCommentAsyncTask.setOnResultReceivedListener(this);
                asyncThreadPool.execute(mCommentAsyncTask);
            }
        } else if (v.getId() == R.id.btnLeft) { // 简介
            // Each tab moves the orange highlight to its own divider and greys the other two
            // before it shows its fragment.
            mdivLeft.setBackgroundColor(getResources().getColor(R.color.orange_text));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            // The introduction fragment is normally already created by the detail reply; this
            // branch creates it only if that has not happened yet.
            if (mIntroduceFragment == null) {
                mIntroduceFragment = new AC0071IntroduceFragment(mResDetail);
                mFragmentUtil.addFragment(mIntroduceFragment);
            } else {
                mFragmentUtil.switchFragment(mIntroduceFragment);
            }
        } else if (v.getId() == R.id.btnMiddle) { // 评论
            mdivLeft.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.orange_text));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            // The comment fragment is shown only once the detail has loaded and discussFlg is not
            // "0"; otherwise the tap only moves the highlight.
            if (mResDetail != null && !StringUtil.isEquals(mResDetail.discussFlg, "0")) {
                if (mCommentFragment == null) {
                    mCommentFragment = new AC0071CommentFragment(this, mResId, mName, mHiden1);
                    Bundle bundle = new Bundle();
                    bundle.putString("schNm", mSchNm);
                    mCommentFragment.setArguments(bundle);
                    mFragmentUtil.addFragment(mCommentFragment);
                } else {
                    mFragmentUtil.switchFragment(mCommentFragment);
                }
            }
            mtvTitle.setFocusable(true);
            mtvTitle.setFocusableInTouchMode(true);
            mtvTitle.requestFocus();
        } else if (v.getId() == R.id.btnRight) { // 相关

            mdivLeft.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivMiddle.setBackgroundColor(getResources().getColor(R.color.line_rgb_230));
            mdivRight.setBackgroundColor(getResources().getColor(R.color.orange_text));
            // The related fragment needs inSchId and cmpId from the detail. If the detail has not
            // arrived yet and no fragment exists, the tap only moves the highlight.
            if (mRelativeFragment == null && mResDetail != null) {
                mRelativeFragment = new AC0071RelativeFragment(this, mResDetail.inSchId, mResDetail.cmpId);
                mFragmentUtil.addFragment(mRelativeFragment);
            } else if (mRelativeFragment != null) {
                mFragmentUtil.switchFragment(mRelativeFragment);
            }
            mtvTitle.setFocusable(true);
            mtvTitle.setFocusableInTouchMode(true);
            mtvTitle.requestFocus();
        } else if (v.getId() == R.id.ivPic) {
            // Opens the large picture with mPicWebSavePath. ivPic sits in the picture area, which
            // initRes shows only for non-video resources.
            Intent intent = new Intent(AC0071.this, ShowBigPicDL.class);
            intent.putExtra("path", mPicWebSavePath);
            startActivity(intent);
        }
    }

    /**
     * WiFi可用返回true,不可用返回false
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

    /**
     * 赞
     */
    private void agree() {
        // Sends agree with the shared mParam unless an earlier agree is still pending. The server
        // reply says whether the resource is now praised, so the same call both praises and
        // unpraises.
        if (!mIsPraiseOnClick) {
            mIsPraiseOnClick = true;
            mAgreeAsyncTask = new WebServiceTool(this, mParam, "wc0070", "agree");
            mAgreeAsyncTask.setOnResultReceivedListener(this);
            asyncThreadPool.execute(mAgreeAsyncTask);
        }
    }

    /**
     * 接受回调信息
     * 
     * @param retJson
     *            返回参数(json形式)
     * @param wsMethod
     *            调用方法
     */
    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        switch (wsMethod) {
        case "getResDetailAndIntroduce":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                // A null DTO leaves the screen as it was, including the default tab and counters.
                mResDetail = WSHelper.getResData(retJson, Wc0070ResDetailAndIntroduceDto.class);
                if (mResDetail != null) {
                    mtvTitle.setText(mResDetail.resTitle);
                    // 赞
                    if (StringUtil.isEquals("1", mResDetail.praiseFlg)) {
                        mibPraise.setImageResource(R.drawable.common_already_praise);
                    } else {
                        mibPraise.setImageResource(R.drawable.common_praise);
                    }
                    // 收藏
                    if (StringUtil.isEquals("1", mResDetail.collectFlg)) {
                        mibFavorite.setImageResource(R.drawable.common_favorite_orange);
                    } else {
                        mibFavorite.setImageResource(R.drawable.common_favorite);
                    }
                    // initRes chooses between the video and picture areas before the download and
                    // discuss controls are hidden and the introduction fragment is added.
                    initRes(mResDetail);
                    // 下载
                    if (StringUtil.isEquals(mResDetail.dlFlg, "0")) {
                        mllDownload.setVisibility(View.GONE);
                    }
                    if (StringUtil.isEquals(mResDetail.discussFlg, "0")) {
                        mllDiscuss.setVisibility(View.GONE);
                        mbtnComment.setVisibility(View.GONE);
                        mdivMiddle.setVisibility(View.GONE);
                    }
                    // 简介显示
                    mIntroduceFragment = new AC0071IntroduceFragment(mResDetail);
                    mFragmentUtil.addFragment(mIntroduceFragment);
                    mtvDlTimes.setText(mResDetail.dlTimes);
                    mtvCollectTimes.setText(mResDetail.collectTimes);
                    mtvPraiseTimes.setText(mResDetail.praiseTimes);
                    mtvViewTimes.setText(mResDetail.viewTimes);
                }
            }
            break;

        case "agree":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                mIsPraiseOnClick = false;
                // The counter is updated on the client from the returned flag. For example, "98"
                // becomes "99", "99" becomes "100" and is shown as "99+", and "7" drops to "6" on
                // unpraise. Once it reads "99+" it stays unchanged in both directions, because the
                // exact count is no longer known.
                String praiseTimes = mtvPraiseTimes.getText().toString();
                String praiseFlg = WSHelper.getResData(retJson, new TypeToken<String>() {
                }.getType());
                if (StringUtil.isEquals("1", praiseFlg)) {
                    mibPraise.setImageResource(R.drawable.common_already_praise);
                    if (StringUtil.isEquals("99+", praiseTimes)) {
                        mtvPraiseTimes.setText(praiseTimes);
                        // This break leaves the whole switch, so the usual setText below is
                        // skipped.
                        break;
                    }
                    praiseTimes = String.valueOf(Integer.parseInt(praiseTimes) + 1);
                    if (StringUtil.isEquals(praiseTimes, "100")) {
                        praiseTimes = "99+";
                    }
                    mtvPraiseTimes.setText(praiseTimes);
                } else {
                    mibPraise.setImageResource(R.drawable.common_praise);
                    if (StringUtil.isEquals("99+", praiseTimes)) {
                        mtvPraiseTimes.setText(praiseTimes);
                        break;
                    }
                    mtvPraiseTimes.setText(String.valueOf(Integer.parseInt(praiseTimes) - 1));
                }
            }
            break;

        // Same counting rule as praise: "1" marks the resource as collected and adds one, and any
        // other flag removes one. "99+" is never changed.
        case "favorite":
            if (!StringUtil.isEquals("SYSTEM_ERR", retJson)) {
                mIsFavoriteOnClick = false;
                String collFlg = WSHelper.getResData(retJson, new TypeToken<String>() {
                }.getType());
                String favoriteCount = mtvCollectTimes.getText().toString();
                if (StringUtil.isEquals("1", collFlg)) {
                    mibFavorite.setImageResource(R.drawable.common_favorite_orange);
                    if (StringUtil.isEquals("99+", favoriteCount)) {
                        mtvCollectTimes.setText(favoriteCount);
                        break;
                    }
                    favoriteCount = String.valueOf(Integer.parseInt(favoriteCount) + 1);
                    if (StringUtil.isEquals(favoriteCount, "100")) {
                        favoriteCount = "99+";
                    }
                    mtvCollectTimes.setText(favoriteCount);
                } else {
                    mibFavorite.setImageResource(R.drawable.common_favorite);
                    if (StringUtil.isEquals("99+", favoriteCount)) {
                        mtvCollectTimes.setText(favoriteCount);
                        break;
                    }
                    mtvCollectTimes.setText(String.valueOf(Integer.parseInt(favoriteCount) - 1));
                }
            }
            break;
        // The comment popup is dismissed and its text cleared only while it is still showing. The
        // comment fragment, if created, is then reloaded so the new reply appears.
        case "reply":
            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                if (mpwDiscuss.isShowing()) {
                    mpwDiscuss.dismiss();
                    metComment.setText(null);
                    if (mCommentFragment != null) {
                        ((AC0071CommentFragment) mCommentFragment).initData();
                    }
                }
            }
            break;
        // The reply is read as an Integer, and only 0 raises the download counter. The "99+" rule
        // is the same as for praise.
        case "download":
            int downloadFlg = WSHelper.getResData(retJson, new TypeToken<Integer>() {
            }.getType());
            if (downloadFlg == 0) {
                String downloadTimes = mtvDlTimes.getText().toString();
                if (StringUtil.isEquals("99+", downloadTimes)) {
                    mtvDlTimes.setText(downloadTimes);
                    break;
                }
                downloadTimes = String.valueOf(Integer.parseInt(downloadTimes) + 1);
                if (StringUtil.isEquals(downloadTimes, "100")) {
                    downloadTimes = "99+";
                }
                mtvDlTimes.setText(downloadTimes);
            }
            break;
        // The raw reply string is passed on as the share content, together with the title and
        // explanation of the current detail.
        case "getShareResUrl":
            ShareUtil.showShare(getActivity(), retJson, mResDetail.resTitle, mllBg, mResDetail.resExplain);
            break;
        default:
            break;
        }

    }

    /**
     * Reads the resource id from the "resId" intent extra and picks the user name by identity:
     * "01" from the student DTO, "02" and "03" from the teacher DTO. The detail request then runs
     * asynchronously, and its reply is handled in onResultReceived.
     */
    private void getResDetail() {
        mResId = getIntent().getStringExtra("resId");
        switch (super.getIdentity()) {
        case "01":
            mName = super.getStuDto().name;
            break;
        case "02":
            mName = super.getTeaDto().name;
            break;
        case "03":
            mName = super.getTeaDto().name;
            break;
        default:
            break;
        }

        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "resId", mResId);
        super.setJSONObjectItem(param, "name", mName);
        m1stLoadRes = new WebServiceTool(this, param, "wc0070", "getResDetailAndIntroduce");
        m1stLoadRes.setOnResultReceivedListener(this);
        asyncThreadPool.execute(m1stLoadRes);

    }

    /**
     * 根据数据设置展示区域
     */
    private void initRes(Wc0070ResDetailAndIntroduceDto dto) {
        // 设置资源的url
        mResUrl = BaseActivity.serverUrl + "/" + dto.mobileSavePath;

        // resTypeId "204" takes the video branch, the same id that download maps to the video
        // folder. Every other type is shown as a picture.
        if (StringUtil.isEquals("204", dto.resTypeId)) {

            // 视频需要隐藏的控件
            final List<View> hidenList = new ArrayList<View>();
            hidenList.add(mHiden1);
            hidenList.add(mHiden2);
            hidenList.add(mHiden3);
            hidenList.add(mFrameContent);
            hidenList.add(mBottomButton);

            // 设置缩略图
            if (!StringUtil.isBlank(dto.resThumbRelativeUrl)) {
                // The cached thumbnail is named from the title plus the URL's extension. For
                // example, title "Lesson" and URL "img/a.jpg" give "Lesson.jpg" in the temporary
                // video thumbnail folder.
                ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(getActivity(), dto.resThumbRelativeUrl,
                        FileUtil.getTempVideoThumbPath("wc0070"), dto.resTitle
                                + dto.resThumbRelativeUrl.substring(dto.resThumbRelativeUrl.lastIndexOf(".")));
                // A null bitmap and a failed load both fall back to the placeholder image.
                abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        if (bmp != null) {
                            ImageUtil.setScaledImg(mivVideoThumb, bmp);

                        } else {
                            mivVideoThumb.setImageResource(R.drawable.common_no_video_2);

                        }
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        mivVideoThumb.setImageResource(R.drawable.common_no_video_2);
                    }

                });
                asyncThreadPool.execute(abm);
            } else {
                mivVideoThumb.setImageResource(R.drawable.common_no_video_2);
            }

            // 绑定视频播放服务
            mPlayUtilIndent = new Intent(this, PlayUtil.class);
            mSc = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder hands out the service's PlayUtil instance. It is set up with the
                    // views, the URL and the title, and the thumbnail is then shown.
                    mVideoPlayer = ((PlayUtil.VideoBinder) service).getPlayUtil();
                    mVideoPlayer.initVideo(new VideoParams(AC0071.this, mrlVideo, mrlVideoTitle, msvVideo,
                            mMediaController, mResUrl, dto.resTitle, hidenList, mivVideoThumb));

                    mivVideoThumb.setVisibility(View.VISIBLE);
                }
            };

            AC0071.this.bindService(mPlayUtilIndent, mSc, BIND_AUTO_CREATE);
            // 显示视频播放区域
            mrlVideo.setVisibility(View.VISIBLE);
            // 隐藏图片区域
            mllPic.setVisibility(View.GONE);

        } else {

            // 隐藏视频播放区域
            mrlVideo.setVisibility(View.GONE);
            // 显示图片区域
            mllPic.setVisibility(View.VISIBLE);

            // 设置图片
            if (!StringUtil.isBlank(dto.resThumbRelativeUrl)) {
                // The cache file name is the last path segment of the URL. For example,
                // "res/2/c.png" gives "c.png", and common_no_pic_2 is the fallback image.
                ImageUtil.setImgFromDbPath(getActivity(), dto.resThumbRelativeUrl, FileUtil.getTempImageThumb("wc0070"),
                        dto.resThumbRelativeUrl.substring(dto.resThumbRelativeUrl.lastIndexOf("/") + 1), mivPic,
                        R.drawable.common_no_pic_2);
            }
            // 设置下载路径
            mPicWebSavePath = BaseActivity.serverUrl + "/" + dto.savePath;
        }
    }

    /**
     * 收藏
     */
    private void favorite() {
        if (!mIsFavoriteOnClick) {
            mIsFavoriteOnClick = true;
            mFavoriteAsyncTask = new WebServiceTool(this, mParam, "wc0070", "favorite");
            mFavoriteAsyncTask.setOnResultReceivedListener(this);
            asyncThreadPool.execute(mFavoriteAsyncTask);
        }

    }

    /**
     * 下载
     */
    private void download() {
        // A blank savePath shows an error. Otherwise the target folder is picked by resource type
        // and the file name is built from the title plus the extension of savePath. An existing
        // non-empty file, or a download already started for this resource, shows the same message
        // instead of starting again.
        if (StringUtil.isBlank(mResDetail.savePath)) {
            showErrorMsg(getMessage("_0032", getString(R.string.v10122)));
        } else {
            String downloadPath = null;
            switch (mResDetail.resTypeId) {
            case "203":
                downloadPath = FileUtil.getDlImagePath(super.getSchId(), super.getInSchId(), mResId);
                break;
            case "204":
                downloadPath = FileUtil.getDlVideoPath(super.getSchId(), super.getInSchId(), mResId);
                break;
            default:
                break;
            }

            // For example, title "Trip" and savePath "v/1/a.mp4" give "Trip.mp4".
            String fileName = mResDetail.resTitle + mResDetail.savePath.substring(mResDetail.savePath.lastIndexOf("."));
            File file = new File(downloadPath + "/" + fileName);
            if (file.exists() && file.length() != 0) {
                showErrorMsg(getMessage("_0052"));
            } else if (mIsDownloadOnClick) {
                showErrorMsg(getMessage("_0052"));
            } else {
                mIsDownloadOnClick = true;
                // The source URL is serverUrl, "/" and savePath joined.
                ResAsyncDownloadUtil.Task task = new ResAsyncDownloadUtil.Task(this, downloadPath, fileName,
                        StringUtil.getJoinString(BaseActivity.serverUrl, "/", mResDetail.savePath));
                ResAsyncDownloadUtil.downloadRes(task);
                // The server-side download count request starts together with the file download,
                // not after it finishes.
                mUpdateDlTimesAsync = new WebServiceTool(this, mParam, "wc0070", "download");
                mUpdateDlTimesAsync.setOnResultReceivedListener(this);
                asyncThreadPool.execute(mUpdateDlTimesAsync);
            }
        }
    }

    @Override
    public void onRelativeItemClickListener(AdapterView<?> parent, View view, int position, long id) {

        TextView tvResId = (TextView) view.findViewById(R.id.tvResId);
        if (!StringUtil.isEquals(mResId, tvResId.getText().toString())) {

            mResId = tvResId.getText().toString();
            // 参数resid
            super.setJSONObjectItem(mParam, "resId", mResId);
            mIsDownloadOnClick = false;

            // A bound video is stopped, unbound and its service stopped before the new detail
            // arrives. mSc is nulled so onDestroy does not unbind it a second time.
            if (mVideoPlayer != null) {
                mVideoPlayer.surfaceDestroyed(msvVideo.getHolder());
                mVideoPlayer.endPlay();
                if (mPlayUtilIndent != null) {// 如果intent不为空，释放play服务
                    super.unbindService(mSc);
                    mSc = null;
                    super.stopService(mPlayUtilIndent);
                }
                // 释放掉视频的缩略图
                mivVideoThumb.destroyDrawingCache();
                // 回归初始状态
                mVideoPlayer = null;
            }

            mRelativeResAsyncTask = new WebServiceTool(this, mParam, "wc0070", "getResDetailAndIntroduce");
            // Uses its own listener, so onResultReceived's first-load case does not run. The
            // introduction and comment fragments are removed and nulled, so the next tab tap
            // rebuilds them from the new detail; the related fragment is kept. Unlike the first
            // load, download and discuss controls are shown again when allowed, but the comment
            // tab divider is not.
            mRelativeResAsyncTask.setOnResultReceivedListener(new WebServiceTool.OnResultReceivedListener() {
                @Override
                public void onResultReceived(String ret_json, String ws_method) {

                    if (!StringUtil.isEquals(ret_json, "SYSTEM_ERR")) {
                        mResDetail = WSHelper.getResData(ret_json, Wc0070ResDetailAndIntroduceDto.class);
                        if (mResDetail != null) {
                            mtvTitle.setText(mResDetail.resTitle);
                            initRes(mResDetail);
                            mFragmentUtil.removeFragment(mIntroduceFragment);// 清空碎片
                            mFragmentUtil.removeFragment(mCommentFragment);// 清空碎片
                            mIntroduceFragment = null;
                            mCommentFragment = null;
                            // 下载
                            if (StringUtil.isEquals(mResDetail.dlFlg, "0")) {
                                mllDownload.setVisibility(View.GONE);
                            } else {
                                mllDownload.setVisibility(View.VISIBLE);
                            }
                            if (StringUtil.isEquals(mResDetail.discussFlg, "0")) {
                                mllDiscuss.setVisibility(View.GONE);
                                mbtnComment.setVisibility(View.GONE);
                            } else {
                                mllDiscuss.setVisibility(View.VISIBLE);
                                mbtnComment.setVisibility(View.VISIBLE);
                            }
                            mtvDlTimes.setText(mResDetail.dlTimes);
                            mtvCollectTimes.setText(mResDetail.collectTimes);
                            mtvPraiseTimes.setText(mResDetail.praiseTimes);
                            mtvViewTimes.setText(mResDetail.viewTimes);
                        }
                    }

                }
            });
            asyncThreadPool.execute(mRelativeResAsyncTask);

        }

    }

    @Override
    public void onBackPressed() {
        if (AC0071.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (mVideoPlayer != null && mVideoPlayer.isDialogShowing()) {
                mVideoPlayer.dismissProgressDialog();
            }
            super.onBackPressed();
        } else {
            mVideoPlayer.backToNormalSize();
        }
    }

    @Override
    protected void onDestroy() {
        // 结束播放
        if (mVideoPlayer != null) {
            mVideoPlayer.endPlay();
        }
        if (mSc != null) {
            unbindService(mSc);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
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

    @Override
    public void onDismiss() {
        // 设置背景色透明度
        mllBg.setAlpha(1);
    }

    /**
     * Public hook that lets other code set the background alpha the same way the discuss popup
     * does.
     */
    public void setBGGray(float alpha) {

        mllBg.setAlpha(alpha);

    }

}
