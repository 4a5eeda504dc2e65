/*
 * Adds nothing at startup; holds a process-wide static unread-notice count, starting at zero.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.app.Application;

/**
 * 全局app
 * @className NotificationApplication
 */
public class NotificationApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
	public static int numOfNotReadNotices = 0;
}
