package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.AC0010ChooseSchool;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AdActivity;
import cn.com.fenlatro.xiaoqi.bis.stu.SplashActivity;
import zenlaria.stu.a.R;

public class LoginTest extends AppTest {

    @Test
    public void startsThroughSplashAndAdToLoginWithSchools() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) start(SplashActivity.class, launch);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        AdActivity ad = next(splash, AdActivity.class);
        AC0010 login = next(ad, AC0010.class);
        System.out.println("reached " + splash.getLocalClassName() + ", " + ad.getLocalClassName() + ", "
                + login.getLocalClassName());
        chooseSchool(login, 1);
        assertEquals("城市商贸学院", ((TextView) login.findViewById(R.id.tvSchool)).getText().toString());
        assertEquals(backend.url(), pref("serverUrl"));
    }

    @Test
    public void logsInAsStudentAndSavesTokenUserAndTags() {
        AS0010 home = login();
        assertNotNull(home);
        assertNotNull(pref("XQ_TOKEN"));
        assertTrue(pref("UserStuDto").contains("李小明"));
        assertTrue(cn.jpush.android.api.JPushInterface.getTags().contains("学校1001"));
    }
}
