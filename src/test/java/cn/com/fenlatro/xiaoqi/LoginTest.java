/*
 * Covers start-up and account flows: splash to ad to login, choosing a school, logging in and what
 * it saves, refused input, going straight home while a token is kept, resetting a password with an
 * SMS code, and an unknown token sending the user back to login. Results are read from the default
 * shared preferences through pref, from the push library's tags, and from the backend's live data.
 * A test that changes a stored password sets it back to abc123 in a finally block.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.AC0010ChooseSchool;
import cn.com.fenlatro.xiaoqi.activity.AC0011;
import cn.com.fenlatro.xiaoqi.activity.AC0012;
import cn.com.fenlatro.xiaoqi.activity.AC0020;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.util.StuTemp;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AdActivity;
import cn.com.fenlatro.xiaoqi.bis.stu.SplashActivity;
import zenlaria.stu.a.R;

public class LoginTest extends AppTest {

    @Test
    public void startsThroughSplashAndAdToLoginWithSchools() {
        // The package manager's launch intent starts the splash screen the way the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) start(SplashActivity.class, launch);
        // Moves the main looper's clock forward 2000 ms so the splash screen's delayed work runs
        // and starts the next screen.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        AdActivity ad = next(splash, AdActivity.class);
        AC0010 login = next(ad, AC0010.class);
        System.out.println("reached " + splash.getLocalClassName() + ", " + ad.getLocalClassName() + ", "
                + login.getLocalClassName());
        chooseSchool(login, 1);
        assertEquals("城市商贸学院", ((TextView) login.findViewById(R.id.tvSchool)).getText().toString());
        // Choosing a school must leave serverUrl pointing at the backend set up by the base class.
        assertEquals(backend.url(), pref("serverUrl"));
    }

    @Test
    public void logsInAsStudentAndSavesTokenUserAndTags() {
        AS0010 home = login();
        assertNotNull(home);
        assertNotNull(pref("XQ_TOKEN"));
        // UserStuDto holds the student's data as text that includes the name; the push tags gain
        // one for school 1001.
        assertTrue(pref("UserStuDto").contains("李小明"));
        assertTrue(cn.jpush.android.api.JPushInterface.getTags().contains("学校1001"));
    }

    @Test
    public void emptyFieldsShowRedHintsAndWrongPasswordShowsServerMessage() {
        AC0010 login = start(AC0010.class, null);
        // With every field empty, a tap on login turns the user name hint red and replaces hints
        // and the school text with the "cannot be empty" messages.
        click(login, R.id.btnLogin);
        android.widget.EditText user = (android.widget.EditText) login.findViewById(R.id.etUserName);
        assertEquals("学号/工号不能为空", user.getHint().toString());
        assertEquals(login.getResources().getColor(R.color.red), user.getCurrentHintTextColor());
        assertEquals("密码不能为空", ((TextView) login.findViewById(R.id.etPassword)).getHint().toString());
        assertEquals("学校不能为空", ((TextView) login.findViewById(R.id.tvSchool)).getText().toString());
        // No screen started and no toast means the empty form was refused without asking the
        // server.
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        chooseSchool(login, 0);
        type(login, R.id.etUserName, "20150101");
        type(login, R.id.etPassword, "wrong1");
        click(login, R.id.btnLogin);
        // A wrong password comes back from the server, and its message is shown as a toast.
        waitFor(() -> "学号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        assertNull(pref("XQ_TOKEN"));
        assertNull(pref("pwd")); // a password that the server refused is not kept
    }

    @Test
    public void openingAgainWhileLoggedInGoesStraightHome() {
        login();
        String token = pref("XQ_TOKEN");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) start(SplashActivity.class, launch);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // With a token kept, the login screen starts the home screen by itself, without any tap.
        AC0010 login = next(next(splash, AdActivity.class), AC0010.class);
        next(login, AS0010.class);
        // The kept token is replaced, so the app logs in again rather than reusing the old token.
        waitFor(() -> !token.equals(pref("XQ_TOKEN")));
        assertNotNull(pref("XQ_TOKEN"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        AC0010 login = start(AC0010.class, null);
        chooseSchool(login, 0);
        assertEquals("找回密码", text(login, R.id.tvFindPwd));
        click(login, R.id.tvFindPwd);
        AC0011 sms = next(login, AC0011.class);
        type(sms, R.id.etPhoneNumber, "13800000002");
        click(sms, R.id.bConfremButton);
        // The backend's live data records the code it sent to each phone number.
        com.google.gson.JsonObject codes = backend.data("wc0010").getAsJsonObject("smsCodes");
        waitFor(() -> codes.has("13800000002"));
        // Types a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(sms, R.id.etNumber, "000000".equals(codes.get("13800000002").getAsString()) ? "111111" : "000000");
        click(sms, R.id.btnNextStep);
        // Checked without waiting, so the refusal shows at once after the tap.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.etNumber, codes.get("13800000002").getAsString());
        click(sms, R.id.btnNextStep);
        AC0012 reset = next(sms, AC0012.class);
        type(reset, R.id.etNewPwd, "new456");
        type(reset, R.id.etRepeatPwd, "new456");
        click(reset, R.id.btnFinish);
        waitFor(() -> Shadows.shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(AC0010.class.getName(), Shadows.shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        try {
            // AC0010 is singleTask: the login screen that the user came from comes back
            type(login, R.id.etUserName, "20150102");
            type(login, R.id.etPassword, "new456");
            click(login, R.id.btnLogin);
            waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
            next(login, AS0010.class);
            assertTrue(pref("UserStuDto").contains("王芳"));
        } finally {
            // Sets the account's password back in the backend data whether or not the steps above
            // passed.
            new stub.server.Wc0010(backend).user("1001", "20150102").addProperty("password", "abc123");
        }
    }

    @Test
    public void unknownTokenClearsUserDataAndGoesBackToLogin() {
        AS0010 home = login();
        // A token the backend never issued.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("XQ_TOKEN", "stale").commit();
        click(home, R.id.rlMyself);
        AC0080 me = next(next(home, StuTemp.class), AC0080.class);
        click(me, R.id.tvUserInfo);
        AC0020 info = next(me, AC0020.class);
        // The information screen's web call meets the unknown token, and in response the app
        // starts the login screen.
        waitFor(() -> Shadows.shadowOf(info).peekNextStartedActivity() != null);
        next(info, AC0010.class);
        assertNull(pref("XQ_TOKEN"));
        assertNull(pref("UserStuDto"));
        // Token, user data and push tags are all cleared.
        assertTrue(cn.jpush.android.api.JPushInterface.getTags().isEmpty());
    }
}
