/*
 * Finishes the given activity after five minutes unless onActivity() is called again. Each call
 * cancels the pending finish and posts a new one. shutdown() only cancels it.
 */
package cn.com.fenlatro.xiaoqi.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 一段时间内没有扫描到结果时关闭页面。
 */
public final class InactivityTimer {

    /**
     * 无操作时长(ms)：5 分钟
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Bound to the main looper, so finish() runs on the UI thread whichever thread calls
     * onActivity().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFinishRunnable;

    public InactivityTimer(final Activity activity) {
        mFinishRunnable = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        // Starts the countdown as soon as the timer is created.
        onActivity();
    }

    /**
     * 有动作时重新计时
     */
    public void onActivity() {
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        mHandler.removeCallbacks(mFinishRunnable);
    }
}
