/*
 * A screen with no UI that routes the student to another screen and then finishes. A user who is
 * not logged in is sent to login. Otherwise the "notification" extra chooses either the message
 * list, after the static unread counter is reset, or the personal center, which is passed the
 * current unread count.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.fenlatro.xiaoqi.activity.AC0050;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;

/**
 * 学生端的中转画面，不显示画面。
 * 按int型extra "notification" 跳转：
 * 1 推送通知、3 个人中心的消息栏 → 消息列表（AC0050），未读消息数清零；
 * 2 底部导航的"我" → 个人中心（AC0080），传递未读消息数"notificationNum"。
 */
public class StuTemp extends SchBaseActivity {

    /** 从推送通知打开 */
    public static final int FROM_NOTIFICATION = 1;

    /** 从底部导航的"我"打开 */
    public static final int FROM_MYSELF = 2;

    /** 从个人中心的消息栏打开 */
    public static final int FROM_NOTICE = 3;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty in-school id means the user is not logged in.
        if (StringUtil.isEmpty(getInSchId())) {
            // 未登录
            redirectLogin();
            finish();
            return;
        }
        Intent intent = new Intent();
        // A missing extra and any value other than 1 or 3 both go to the default branch.
        switch (getIntent().getIntExtra("notification", FROM_MYSELF)) {
            case FROM_NOTIFICATION:
            case FROM_NOTICE:
                // The counter is cleared before the message list opens.
                NotificationApplication.numOfNotReadNotices = 0;
                intent.setClass(this, AC0050.class);
                break;
            default:
                intent.setClass(this, AC0080.class);
                // Passes the count as it stands when this screen runs.
                intent.putExtra("notificationNum", NotificationApplication.numOfNotReadNotices);
                break;
        }
        startActivity(intent);
        // Finishing keeps this routing screen out of the back stack.
        finish();
    }

    @Override
    public void setOnClickListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
