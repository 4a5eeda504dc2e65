/*
 * A start screen that sets the ad layout and forwards straight to AC0010, finishing itself.
 * initData, if called, also forwards to AC0010 when the "XQ_TOKEN" preference is non-empty.
 * onResume schedules a forward through mIntent after 2000 ms when mIsLogin is false.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import zenlaria.stu.a.R;

public class AdActivity extends SchBaseActivity {

    private boolean mIsLogin = true;
    private Intent mIntent;

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * 初始化data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The token is read from the shared preferences returned by getSharedPreferences(this),
        // with null as the default when the key is absent.
        String tokenKey = getSharedPreferences(this).getString("XQ_TOKEN", null);
        mIntent = new Intent(this, AC0010.class);
        if (!StringUtil.isEmpty(tokenKey)) {
            mIsLogin = true;
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void setOnClickListener() {

    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad);
        Intent intent = new Intent(this, AC0010.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        if (!mIsLogin) {
            // The TimerTask runs on the Timer's own background thread after 2000 ms. It uses
            // mIntent, which only initData assigns.
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    startActivity(mIntent);
                    finish();
                }
            };
            Timer timer = new Timer();
            timer.schedule(tt, 2000);
        }
        // super.onResume() is called after the timer is scheduled, so the delay starts before the
        // base resume logic runs.
        super.onResume();
    }

}
