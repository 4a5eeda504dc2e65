package cn.com.fenlatro.xiaoqi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import stub.server.Backend;

/** What the host does for the tests: a fresh stand-in server on 127.0.0.1 for each test, the preference serverUrl pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void pointAtServer() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = new Backend(0, new File("stubs/data")).start();
        BaseActivity.serverUrl = null;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverUrl", backend.url()).commit();
    }

    /** Runs the main looper until the condition holds, as the background web calls come back. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but was " + i);
        }
        return start(cls, i);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view as a user does: it must be shown and have a size. */
    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " can't be tapped");
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in as the student 20150101 of school 1001 on the login screen, as a user does; answers the home screen. */
    protected static cn.com.fenlatro.xiaoqi.bis.stu.AS0010 login() {
        cn.com.fenlatro.xiaoqi.activity.AC0010 login = start(cn.com.fenlatro.xiaoqi.activity.AC0010.class, null);
        chooseSchool(login, 0);
        type(login, zenlaria.stu.a.R.id.etUserName, "20150101");
        type(login, zenlaria.stu.a.R.id.etPassword, "abc123");
        click(login, zenlaria.stu.a.R.id.btnLogin);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login, cn.com.fenlatro.xiaoqi.bis.stu.AS0010.class);
    }

    /** Opens the school list from the login screen and picks the school at that row. */
    protected static void chooseSchool(Activity login, int row) {
        waitFor(() -> {
            click(login, zenlaria.stu.a.R.id.tvSchool);
            return Shadows.shadowOf(login).peekNextStartedActivity() != null;
        });
        Intent started = Shadows.shadowOf(login).peekNextStartedActivity();
        Activity choose = next(login, cn.com.fenlatro.xiaoqi.activity.AC0010ChooseSchool.class);
        android.widget.ListView list = (android.widget.ListView) choose.findViewById(zenlaria.stu.a.R.id.lvSchoolNm);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Shadows.shadowOf(login).receiveResult(started, Shadows.shadowOf(choose).getResultCode(),
                Shadows.shadowOf(choose).getResultIntent());
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the alert dialog shown last. */
    protected static void confirm() {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A gallery app's provider whose pictures have no file path column. */
    public static class GalleryProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_display_name"});
            c.addRow(new Object[] {"photo.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture picked from a gallery app that gives no file path. */
    protected static Uri galleryPicture() {
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
        return Uri.parse("content://gallery.test/pictures/1");
    }

    protected static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }
}
