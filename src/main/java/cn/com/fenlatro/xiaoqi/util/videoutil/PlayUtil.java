/*
 * Plays one network video on a SurfaceView inside a host activity's layout, run as a bound Service
 * whose binder hands back the instance itself. A caller binds, then calls initVideo with
 * VideoParams: initParam caches views and sizes, preparePlay builds a MediaPlayer, and setPlayer
 * sets the source and prepares it asynchronously behind a loading dialog. onPrepared fills the
 * duration label and seek bar range, starts a one-second Timer that keeps the seek bar and time
 * label in step with the player, and wires the control buttons; playback starts only when the user
 * taps play or the thumbnail, with a confirmation dialog first when Wi-Fi is off. The fullscreen
 * button switches to landscape, hides the listed views and auto-hides the controls after three
 * seconds, while endPlay stops the timers and releases the player. Two stop flags are shared
 * between Timer threads and the UI thread so that work queued before a timer is cancelled does
 * nothing.
 */
package cn.com.fenlatro.xiaoqi.util.videoutil;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.R;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.MessageConfig;
import cn.com.fenlatro.xiaoqi.util.VideoParams;
import cn.com.fenlatro.xiaoqi.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own SurfaceHolder, MediaPlayer and click callback, so each listener registration
 * passes this; fields are written both on the main thread and on Timer threads, and the Timer
 * threads reach views only through runOnUiThread.
 */
@SuppressWarnings("deprecation")
public class PlayUtil extends Service implements SurfaceHolder.Callback, OnPreparedListener, OnClickListener,
        OnErrorListener, OnCompletionListener {

    /**
     * 取消播放
     */
    private final String CANCEL_PLAY = "取消播放";
    /**
     * 继续播放
     */
    private final String CONTINUE = "继续播放";
    /**
     * Set by endPlay so a fullscreen auto-hide task that is already queued does nothing after the
     * cancel; reset to false each time fullscreen is entered.
     */
    private boolean mFsStopTimerFlg = false;
    /**
     * 第一次播放
     */
    private boolean mIsFirstPlay = true;
    /**
     * 定时器停止播放标志
     */
    private boolean mStopTimerFlg = false;
    private ImageButton mibBack;
    private ImageButton mibFullScreen;
    /**
     * 向后
     */
    private ImageButton mibGoBack;
    /**
     * 向前
     */
    private ImageButton mibGoForward;
    /**
     * 播放或暂停键
     */
    private ImageButton mibPlayOrPause;
    /**
     * Overlay that serves as the play icon while paused, as a full-size placeholder image on
     * error, and as a tap target that starts playback.
     */
    private ImageView mivVideoThumb;
    /**
     * Progress, secondary progress and max are all in milliseconds of media time.
     */
    private SeekBar msbProcess;
    private SurfaceView msvVideo;
    private TextView mtvCurrentTime;
    private TextView mtvEndTime;
    private BaseActivity mActivity;
    /**
     * Single-shot timer that hides the controls three seconds after entering fullscreen; a new one
     * is created on each entry.
     */
    private Timer mFsTimer;
    /**
     * Title bar with the back button, shown only in landscape.
     */
    private View mHeadView;
    /**
     * 是否正在播放
     */
    private boolean mIsPlay;

    /**
     * Container whose size switches between its measured portrait height and the full display
     * size.
     */
    private RelativeLayout mLayout;

    private View mMediaController;

    /**
     * 播放器
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Views hidden in landscape and shown again in portrait; filled from the list in VideoParams.
     */
    private List<View> mHidenList;

    /**
     * 播放停止时间
     */
    private String mPlayEndTime;

    /**
     * Video frame size from onPrepared, held as doubles so the ratio in scaleVideo is not integer
     * division; 0 until onPrepared sets it.
     */
    private double mResHeight;

    private double mResWidth;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Surface size read in initParam, used as the bounding box when scaling back to portrait.
     */
    private int mSurfaceViewOriginalHeight;

    private int mSurfaceViewOriginalWidth;

    /**
     * Repeating one-second progress timer, started in onPrepared.
     */
    private Timer mTimer;

    private String mUrlStr;

    /**
     * 视频高度
     */
    private int mVideoHeight;
    /**
     * 视频总长度
     */
    private int mDuration;
    /**
     * 当前播放位置
     */
    private int mCurrentPosition;
    /**
     * 视频总时长的分钟部分
     */
    private String mMinutes;
    /**
     * 视频总时长的秒数部分
     */
    private String mSeconds;
    /**
     * 视频总时长（秒为单位）
     */
    private int mTotleSeconds;
    /**
     * 暂停播放时的当前位置
     */
    private int mSavedPosition;
    /**
     * 缓冲进度条当前位置
     */
    private int mCurrentBufferPosition;
    /**
     * 播放开始时间
     */
    private String mPlayBeginTime;

    /**
     * Created lazily on first show and reused afterwards.
     */
    private LoadingDialog mProgressDialog;

    /**
     * Turns the buffered percentage into milliseconds for the seek bar's secondary progress.
     */
    private class OnBufferUpdateListener implements OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // The cast to long before multiplying keeps large durations from overflowing int; for
            // example 200000 ms at 35 percent gives 200000 * 35 / 100 = 70000.
            mCurrentBufferPosition = (int) ((long) mp.getDuration() * percent / 100);
            // The seek bar must be updated on the UI thread.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    msbProcess.setSecondaryProgress(mCurrentBufferPosition);
                }
            });

        }
    }

    private class OnPrograssChangeListener implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs both for user drags and for the timer's setProgress calls, so the time label
            // follows either source.
            notifyPlayTime(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the drag ends, so the player is not asked to seek for every
            // intermediate progress value.
            mMediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Undoes fullscreen: portrait orientation, container back to full width and its measured
     * portrait height, surface rescaled into the size read at init, system UI flags cleared, title
     * bar hidden, and controls and listed views shown again.
     */
    public void backToNormalSize() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mVideoHeight);
        mLayout.setLayoutParams(lp);

        scaleVideo(mSurfaceViewOriginalWidth, mSurfaceViewOriginalHeight);
        mActivity.getWindow().getDecorView().setSystemUiVisibility(0);
        mHeadView.setVisibility(View.GONE);
        mMediaController.setVisibility(View.VISIBLE);
        for (View hiden : mHidenList) {
            hiden.setVisibility(View.VISIBLE);
        }
        mibFullScreen.setImageResource(R.drawable.common_full_screen);
    }

    /**
     * Does nothing when no dialog has been created yet or it is already hidden, so error paths can
     * call it unconditionally.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Records the end time, stops and releases the player, cancels both timers, then resets the
     * thumbnail and surface layout and wipes the last frame from the surface.
     */
    public void endPlay() {
        mPlayEndTime = DateUtil.getSysDateSecond();
        if (mMediaPlayer != null) {
            // stop is called only while playing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (mTimer != null) {
                // The flag is set before cancel so a task already running or posted skips its
                // work.
                mStopTimerFlg = true;
                mTimer.cancel();
            }

            if (mFsTimer != null) {
                mFsStopTimerFlg = true;
                mFsTimer.cancel();
            }
            // After this the field is null; if the surface is created again, surfaceCreated
            // prepares a new player from the cached URL.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        LayoutParams lp = mivVideoThumb.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        mivVideoThumb.setLayoutParams(lp);

        android.view.ViewGroup.LayoutParams layoutParams = msvVideo.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        msvVideo.setLayoutParams(layoutParams);
        // lockCanvas returns null when the surface is not available, in which case clearing is
        // skipped; otherwise drawing transparent in CLEAR mode erases the last video frame.
        Canvas canvas = mSurfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }

        super.onDestroy();
    }

    /**
     * @return String 播放开始时间
     */
    public String getPlayBeginTime() {
        return mPlayBeginTime;
    }

    /**
     * @return String 播放停止时间
     */
    public String getPlayEndTime() {
        return mPlayEndTime;
    }

    /**
     * 初始化播放参数及控件
     * @param vp
     */
    private void initParam(VideoParams vp) {
        // Caches every view and value from VideoParams; it must run before preparePlay, which
        // attaches the player to the mSurfaceHolder set here.
        mActivity = vp.getActivity();

        mLayout = vp.getVideoLayout();

        mHeadView = vp.getLandscapeTitleLayout();

        msvVideo = vp.getVideoSurface();
        if (msvVideo != null) {
            msvVideo.destroyDrawingCache();
        }
        // These sizes are whatever the surface has at this moment; they become the portrait
        // bounding box for scaleVideo.
        mSurfaceViewOriginalWidth = msvVideo.getWidth();
        mSurfaceViewOriginalHeight = msvVideo.getHeight();

        mMediaController = vp.getMediaController();

        mUrlStr = vp.getVideoUrl();

        // A new list on each call, so reinitializing replaces the hidden views instead of adding
        // to them.
        mHidenList = new ArrayList<View>();
        mivVideoThumb = vp.getVideoThumb();
        List<View> hideViewList = vp.getLandscapeHidenViewList();
        for (View hiden : hideViewList) {
            mHidenList.add(hiden);
        }

        String resTitle = vp.getResTitle();

        // Control views are looked up by id in the activity's whole hierarchy; the back button and
        // title are looked up inside mHeadView.
        mtvCurrentTime = (TextView) mActivity.findViewById(R.id.tvCurrentTime);
        mibFullScreen = (ImageButton) mActivity.findViewById(R.id.ibFullscreen);
        mibPlayOrPause = (ImageButton) mActivity.findViewById(R.id.ibPlayOrPause);
        // Starts with the play icon, because nothing plays until the user taps.
        mibPlayOrPause.setImageResource(R.drawable.common_video_play);
        mibGoForward = (ImageButton) mActivity.findViewById(R.id.ibGoForward);
        mibGoBack = (ImageButton) mActivity.findViewById(R.id.ibGoBack);
        mtvEndTime = (TextView) mActivity.findViewById(R.id.tvEndTime);
        msbProcess = (SeekBar) mActivity.findViewById(R.id.sbProcess);
        mibBack = (ImageButton) mHeadView.findViewById(R.id.ibBack);
        ((TextView) mHeadView.findViewById(R.id.tvResTitle)).setText(resTitle);

        mSurfaceHolder = msvVideo.getHolder();
        // With this registered, surfaceCreated attaches or creates the player when the surface
        // becomes ready.
        mSurfaceHolder.addCallback(this);

        // Measuring with UNSPECIFIED in both directions gives the container's natural height,
        // which backToNormalSize later restores.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLayout.measure(w, h);
        mVideoHeight = mLayout.getMeasuredHeight();
    }

    /**
     * 视频播放初始化
     * @param vp
     */
    public void initVideo(VideoParams vp) {
        // Order matters: views and the holder must be cached before preparePlay uses
        // mSurfaceHolder and mActivity.
        this.initParam(vp);
        this.preparePlay();
    }

    public boolean isDialogShowing() {
        // False when no dialog has been created yet.
        return mProgressDialog != null ? mProgressDialog.isShowing() : false;
    }

    /**
     * 是否处于wifi连接
     * @param context
     * @return boolean
     */
    public boolean isWifiConnected(Context context) {
        // Returns false for a null context or when there is no Wi-Fi network info; only the Wi-Fi
        // network type is checked, so any other connection counts as not Wi-Fi.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 设置当前播放时间
     * @param currentPosition
     */
    private void notifyPlayTime(int currentPosition) {
        // Formats a millisecond position as mm:ss; for example 754321 ms gives 754 s, then 12 min
        // 34 s, then "12:34", and 65000 gives "01:05". Minutes are not capped at 59, so 6000000 ms
        // gives "100:00".
        int currentMinutes;
        int currentSeconds;
        int currentTime = currentPosition / 1000;
        currentMinutes = currentTime / 60;
        currentSeconds = currentTime % 60;
        String curMinu;
        String curSec;
        // Integer division by ten is zero only for values 0 to 9, which get a leading zero.
        if (currentMinutes / 10 == 0) {
            curMinu = "0" + currentMinutes;
        } else {
            curMinu = "" + currentMinutes;
        }

        if (currentSeconds / 10 == 0) {
            curSec = "0" + currentSeconds;
        } else {
            curSec = "" + currentSeconds;
        }
        mtvCurrentTime.setText(curMinu + ":" + curSec);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getPlayUtil hands back this instance, so the client
        // calls initVideo and the other public methods directly.
        return new VideoBinder();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibPlayOrPause) {
            // Resets the thumbnail to the play icon at its fixed dimen size, since onError may
            // have stretched it to full size with a placeholder.
            mivVideoThumb.setImageResource(R.drawable.common_play);
            LayoutParams lp = mivVideoThumb.getLayoutParams();
            lp.width = getResources().getDimensionPixelSize(R.dimen.common_icon_play_width);
            lp.height = getResources().getDimensionPixelSize(R.dimen.common_icon_play_height);
            mivVideoThumb.setLayoutParams(lp);
            // 当前状态是否播放
            if (mIsPlay) {
                // Pausing keeps the position; the thumbnail is shown again as an overlay.
                mMediaPlayer.pause();
                mIsPlay = false;
                mivVideoThumb.setVisibility(View.VISIBLE);
                mibPlayOrPause.setImageResource(R.drawable.common_video_play);
            } else {
                mivVideoThumb.setVisibility(View.GONE);
                mibPlayOrPause.setImageResource(R.drawable.common_video_pause);
                // The first start also makes the surface visible and, off Wi-Fi, asks for
                // confirmation before starting.
                if (mIsFirstPlay) {
                    msvVideo.setVisibility(View.VISIBLE);

                    if (isWifiConnected(mActivity)) {
                        mMediaPlayer.start();
                        mIsPlay = true;
                    } else {
                        /** 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象 */
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        // The message text comes from MessageConfig; Continue starts the player
                        // and Cancel only closes the dialog.
                        builder.setMessage(MessageConfig.getInstance().getProperty("_0038"))
                                /**
                                 * 设置Button 并注册监听事件
                                 */
                                .setPositiveButton(CONTINUE, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mMediaPlayer.start();
                                        mIsPlay = true;
                                    }
                                }).setNegativeButton(CANCEL_PLAY, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                    // Cleared whatever the dialog choice, so a later tap starts without asking
                    // again; the begin time is recorded at this first tap.
                    mIsFirstPlay = false;
                    mPlayBeginTime = DateUtil.getSysDateSecond();
                } else {
                    mMediaPlayer.start();
                    mIsPlay = true;
                }
            }
        } else if (v.getId() == R.id.ibFullscreen) {
            // Compares the requested orientation, not the current one: anything other than
            // landscape enters fullscreen, and landscape leaves it.
            if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mibFullScreen.setImageResource(R.drawable.common_nomal_screen);
                for (View hiden : mHidenList) {
                    hiden.setVisibility(View.GONE);
                }
                // 隐藏状态栏
                mActivity.getWindow().getDecorView().setSystemUiVisibility(4);

                mHeadView.setVisibility(View.VISIBLE);

                // The container is stretched to the display's pixel size and the surface is scaled
                // to fit inside it, keeping the video's aspect ratio.
                LayoutParams lp = mLayout.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                mLayout.setLayoutParams(lp);

                scaleVideo(lp.width, lp.height);

                // The flag is reset so this new timer's task is allowed to run.
                mFsTimer = new Timer();
                mFsStopTimerFlg = false;
                mFsTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The flag is checked here and again in the UI runnable together with the
                        // orientation, so nothing is hidden if fullscreen was left or playback
                        // ended in between.
                        if (!mFsStopTimerFlg) {
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (!mFsStopTimerFlg
                                            && (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                                        mMediaController.setVisibility(View.GONE);
                                        mHeadView.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                    }
                }, 3000);
            } else {
                backToNormalSize();
            }

        } else if (v.getId() == R.id.ibBack) {
            backToNormalSize();
        } else if (v.getId() == R.id.ibGoBack) {
            // Seeks back 5 s; at position 3000 ms this gives -2000, which the seek bar clamps to 0
            // and which is also passed to seekTo.
            int nextPosition = mMediaPlayer.getCurrentPosition() - 5000;
            msbProcess.setProgress(nextPosition);
            mMediaPlayer.seekTo(nextPosition);
        } else if (v.getId() == R.id.ibGoForward) {
            // Seeks forward 5 s; past the end, the seek bar clamps the value to its max.
            int nextPosition = mMediaPlayer.getCurrentPosition() + 5000;
            msbProcess.setProgress(nextPosition);
            mMediaPlayer.seekTo(nextPosition);
        } else if (v.getId() == mivVideoThumb.getId()) {
            mivVideoThumb.setVisibility(View.GONE);
            mibPlayOrPause.setImageResource(R.drawable.common_video_pause);
            if (mIsFirstPlay) {
                if (isWifiConnected(mActivity)) {
                    mMediaPlayer.start();
                    mIsPlay = true;
                } else {
                    /** 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象 */
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(MessageConfig.getInstance().getProperty("_0038"))
                            /**
                             * 设置Button 并注册监听事件
                             */
                            .setPositiveButton(CONTINUE, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMediaPlayer.start();
                                    mIsPlay = true;
                                }
                            }).setNegativeButton(CANCEL_PLAY, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
                mIsFirstPlay = false;
            } else {
                mMediaPlayer.start();
                mIsPlay = true;
            }

        }
    }

    /**
     * Rewinds to 0 and returns the UI to its paused state with the play overlay; the player is not
     * released, so play can start again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
        mtvCurrentTime.setText("00:00");
        // 缩略图初始化
        mivVideoThumb.setImageResource(R.drawable.common_play);
        LayoutParams lp = mivVideoThumb.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(R.dimen.common_icon_play_width);
        lp.height = getResources().getDimensionPixelSize(R.dimen.common_icon_play_height);
        mivVideoThumb.setLayoutParams(lp);
        // 播放完成后视频暂停
        mMediaPlayer.pause();
        mIsPlay = false;
        mivVideoThumb.setVisibility(View.VISIBLE);
        mibPlayOrPause.setImageResource(R.drawable.common_video_play);

    }

    /**
     * Hides the controls, drops the loading dialog and stretches the thumbnail to full size with a
     * no-video image; returning true marks the error handled, so the completion listener is not
     * called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mMediaController != null) {
            mMediaController.setVisibility(View.INVISIBLE);
        }
        dismissProgressDialog();
        LayoutParams lp = mivVideoThumb.getLayoutParams();
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        mivVideoThumb.setLayoutParams(lp);
        mivVideoThumb.setImageResource(R.drawable.common_no_video_2);
        return true;
    }

    /**
     * Runs once prepareAsync has finished; only now are the duration and frame size known, so
     * scaling, labels, the progress timer and the button listeners are set up here.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        dismissProgressDialog();
        if (mMediaController != null) {
            mMediaController.setVisibility(View.VISIBLE);
        }
        mDuration = mp.getDuration();
        mResHeight = mp.getVideoHeight();
        mResWidth = mp.getVideoWidth();

        // Scales into the portrait box now that the frame size is known.
        scaleVideo(mSurfaceViewOriginalWidth, mSurfaceViewOriginalHeight);
        // A -1 duration gets the same placeholder treatment as onError, with no controls, timer or
        // listeners.
        if (mDuration == -1) {
            if (mMediaController != null) {
                mMediaController.setVisibility(View.INVISIBLE);
            }
            dismissProgressDialog();
            LayoutParams lp = mivVideoThumb.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = LayoutParams.MATCH_PARENT;
            mivVideoThumb.setLayoutParams(lp);
            mivVideoThumb.setImageResource(R.drawable.common_no_video_2);
        } else {
            int minutes;
            int seconds;
            // Same mm:ss formatting as notifyPlayTime; for example 125500 ms gives 125 s, then 2
            // min 5 s, then "02:05".
            mTotleSeconds = mDuration / 1000;
            minutes = mTotleSeconds / 60;
            seconds = mTotleSeconds % 60;

            if (minutes / 10 == 0) {
                mMinutes = "0" + minutes;
            } else {
                mMinutes = "" + minutes;
            }

            if (seconds / 10 == 0) {
                mSeconds = "0" + seconds;
            } else {
                mSeconds = "" + seconds;
            }
            mtvEndTime.setText(mMinutes + ":" + mSeconds);

            // The max is in milliseconds, so the player's position can be used directly as
            // progress.
            msbProcess.setMax(mDuration);

            // Resumes at the saved position, which is 0 on a fresh instance.
            mMediaPlayer.seekTo(mSavedPosition);

            // Cancels any earlier timer so that preparing again does not leave two timers running.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mStopTimerFlg = false;
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (!mStopTimerFlg) {
                        // If the call throws, mCurrentPosition keeps its previous reading.
                        try {
                            mCurrentPosition = mp.getCurrentPosition();
                        } catch (IllegalStateException e) {
                            // 播放已停止已经无法获取到当前播放时间了
                        }
                        // Each tick installs a new buffering listener, replacing the previous one.
                        mp.setOnBufferingUpdateListener(new OnBufferUpdateListener());
                        mActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Rechecked on the UI thread because endPlay may have run after
                                // this runnable was posted.
                                if (!mStopTimerFlg) {
                                    msbProcess.setProgress(mCurrentPosition);
                                    notifyPlayTime(mCurrentPosition);

                                    msbProcess.setOnSeekBarChangeListener(new OnPrograssChangeListener());
                                }
                            }
                        });
                    }

                }
            }, 0, 1000);

            // Buttons get their listeners only here, so taps before preparation finishes do
            // nothing.
            setOnButtonClickListener();

            // A tap on the video toggles the controls and title in landscape; in portrait it does
            // nothing.
            msvVideo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 横屏状态执行的操作
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                        switch (mMediaController.getVisibility()) {

                            case View.VISIBLE:
                                mMediaController.setVisibility(View.GONE);
                                mHeadView.setVisibility(View.GONE);
                                break;

                            case View.GONE:
                                mMediaController.setVisibility(View.VISIBLE);
                                mHeadView.setVisibility(View.VISIBLE);

                                // 设置定时器定时隐藏视频播放进度条
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        mActivity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Hides the controls only if the activity is still
                                                // in landscape after three seconds.
                                                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                                    mMediaController.setVisibility(View.GONE);
                                                    mHeadView.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }, 3000);
                                break;
                            default:
                                break;
                        }
                    }

                }

            });

        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Acts only when a player exists and is playing; the saved position is always taken from
        // the last timer reading, so it can trail the real position by up to a second.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mibPlayOrPause.setImageResource(R.drawable.common_video_play);
            mIsPlay = false;
            mivVideoThumb.setVisibility(View.VISIBLE);
        }
        mSavedPosition = mCurrentPosition;
    }

    private void preparePlay() {
        // A new player is attached to the current holder and keeps the screen on while playing;
        // setPlayer then starts asynchronous preparation.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setDisplay(mSurfaceHolder);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        setPlayer();
    }

    /**
     * 重新加载播放
     * @param vp
     */
    public void reInitVideo(VideoParams vp) {
        // Re-reads the views, then releases the old player before a new one is prepared.
        this.initParam(vp);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        this.preparePlay();
    }

    /**
     * 设置播放开始时间和结束时间为null
     */
    public void resetPlayTime() {
        mPlayBeginTime = null;
        mPlayEndTime = null;
    }

    /**
     * 视频播放界面高宽调整
     * @param surfaceViewMaxWidth
     * @param surfaceViewMaxHeight
     * @return void
     */
    private void scaleVideo(int surfaceViewMaxWidth, int surfaceViewMaxHeight) {
        // Fits the video into the given box keeping its aspect ratio: a ratio above 1 (taller than
        // wide) fills the height, otherwise the width. For example 1280x720 into 1080 wide gives
        // ratio 0.5625 and 1080x607; 720x1280 into 600 high gives ratio 1.777 and 337x600.
        double heightWidthScale = mResHeight / mResWidth;
        android.view.ViewGroup.LayoutParams layoutParams = msvVideo.getLayoutParams();

        if (heightWidthScale > 1) {
            // 视频是竖屏视频
            layoutParams.height = surfaceViewMaxHeight;
            layoutParams.width = (int) (surfaceViewMaxHeight / heightWidthScale);
        } else {
            // 视频是横屏视频
            layoutParams.height = (int) (surfaceViewMaxWidth * heightWidthScale);
            layoutParams.width = surfaceViewMaxWidth;
        }

        msvVideo.setLayoutParams(layoutParams);

    }

    /**
     * 设置播放控件的点击监听
     */
    private void setOnButtonClickListener() {
        // Every control routes to onClick, which tells them apart by id.
        mibPlayOrPause.setOnClickListener(this);
        mibFullScreen.setOnClickListener(this);
        mibBack.setOnClickListener(this);
        mibGoBack.setOnClickListener(this);
        mibGoForward.setOnClickListener(this);
        mivVideoThumb.setOnClickListener(this);
    }

    /**
     * 设置数据源并异步准备播放
     */
    private void setPlayer() {
        try {
            // The prepared and error listeners are set before prepareAsync so neither callback is
            // missed; the completion listener is set right after.
            mMediaPlayer.setDataSource(mUrlStr);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            showProgressDialog();

            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(this);

        } catch (IllegalArgumentException e) {
            // Every failure while setting the source or preparing shows the same toast and drops
            // the dialog; the player stays unprepared, so onPrepared never wires the buttons.
            Toast.makeText(mActivity, getResources().getString(R.string.msg_e0006), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } catch (SecurityException e) {
            Toast.makeText(mActivity, getResources().getString(R.string.msg_e0006), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } catch (IllegalStateException e) {
            Toast.makeText(mActivity, getResources().getString(R.string.msg_e0006), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } catch (IOException e) {
            Toast.makeText(mActivity, getResources().getString(R.string.msg_e0006), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }

    }

    /**
     * 显示加载视图
     */
    public void showProgressDialog() {
        // Created once; touches outside do not cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Fixes the surface's buffer size to the new dimensions.
        holder.setFixedSize(width, height);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reattaches the existing player to a recreated surface; if endPlay has released it, a new
        // player is prepared from the cached URL and the loading dialog shows again.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        } else {
            preparePlay();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Returned from onBind; gives bound clients this service instance itself.
     */
    public class VideoBinder extends Binder {
        public PlayUtil getPlayUtil() {
            return PlayUtil.this;
        }
    }

}
