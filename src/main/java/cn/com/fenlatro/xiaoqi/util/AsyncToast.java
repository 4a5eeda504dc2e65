/*
 * Shows mToastMsg as a long toast centered on screen, built from the activity's application
 * context. The activity and message can come from either constructor or the setters. One instance
 * reused across runs replaces its own earlier toast instead of stacking them.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;

/**
 * 
 * AsyncToast
 * 
 */
public class AsyncToast implements Runnable {
    private BaseActivity mBase;

    private Toast mToast;

    private String mToastMsg;

    public AsyncToast(BaseActivity base, String toastMsg) {
        mBase = base;
        mToastMsg = toastMsg;
    }

    public AsyncToast(BaseActivity base) {
        mBase = base;
    }

    public AsyncToast() {
    }

    public void setActivity(BaseActivity base) {
        mBase = base;
    }

    public void setMsg(String toastMsg) {
        mToastMsg = toastMsg;
    }

    @Override
    public void run() {
        // Cancelling the previous toast first means a rapid second run shows only the newest
        // message.
        if (mToast != null) {
            mToast.cancel();
        }
        // With no message or no activity, the earlier toast is still cancelled but nothing new
        // appears.
        if (mToastMsg != null && mBase != null) {
            /* show toast if msg is not null */
            mToast = Toast.makeText(mBase.getApplicationContext(), mToastMsg, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }

    }
}
