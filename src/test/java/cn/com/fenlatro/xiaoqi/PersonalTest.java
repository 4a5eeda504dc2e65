/*
 * Checks the personal centre and the account screens it leads to: its entries, the student's own
 * and a teacher's information, editing that information with a head photo, changing the password,
 * feedback, about and agreement text, downloaded files, collections, and logout. Screens are
 * reached as a user reaches them: me() taps the home screen's tab and follows StuTemp to AC0080,
 * info() taps the name line, and next() takes the screen started last. Results are checked on
 * screen and in the backend's live data through Wc0010 and backend.data. The unread notice count
 * and the changed password are put back in finally blocks.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.AC0020;
import cn.com.fenlatro.xiaoqi.activity.AC0021;
import cn.com.fenlatro.xiaoqi.activity.AC0022;
import cn.com.fenlatro.xiaoqi.activity.AC0023;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0081;
import cn.com.fenlatro.xiaoqi.activity.AC0082;
import cn.com.fenlatro.xiaoqi.activity.AC0083;
import cn.com.fenlatro.xiaoqi.activity.AC0084;
import cn.com.fenlatro.xiaoqi.activity.AC0091;
import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.com.fenlatro.xiaoqi.util.StuTemp;
import stub.server.Wc0010;
import zenlaria.stu.a.R;

/** The personal centre ("me" tab) and the account screens. */
public class PersonalTest extends AppTest {

    /** The "me" tab of the home screen, as the user opens it. */
    private static AC0080 me(AS0010 home) {
        // The tab opens StuTemp first, which in turn starts AC0080.
        click(home, R.id.rlMyself);
        return next(next(home, StuTemp.class), AC0080.class);
    }

    /** Logs in on a new login screen; once a school's server was used, the screen keeps to that school. */
    private static AS0010 loginAs(String inSchId, String pwd) {
        AC0010 login = start(AC0010.class, null);
        // The school list is worked only while ivSch is visible; otherwise the school the screen
        // already holds is used.
        if (login.findViewById(R.id.ivSch).getVisibility() == View.VISIBLE) {
            chooseSchool(login, 0);
        }
        type(login, R.id.etUserName, inSchId);
        type(login, R.id.etPassword, pwd);
        click(login, R.id.btnLogin);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login, AS0010.class);
    }


    private static String opened(Activity from) {
        // get, not peek, takes the intent off the queue, so each call sees only the screen opened
        // since the last one.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }


    private static <T extends Activity> T info(AC0080 me, Class<T> cls) {
        click(me, R.id.tvUserInfo);
        return next(me, cls);
    }

    @Test
    public void centreShowsNameAndNoticeCountAndOpensEachEntry() {
        // A static field survives between tests run in the same JVM, so it is set before the
        // centre opens and reset in finally.
        NotificationApplication.numOfNotReadNotices = 3;
        try {
            AC0080 me = me(login());
            assertEquals("李小明", text(me, R.id.tvUserInfo));
            assertEquals("3", text(me, R.id.tvNoticeNum));
            assertEquals(View.VISIBLE, me.findViewById(R.id.tvNoticeNum).getVisibility());
            // ids and screens are parallel arrays: each tap is checked against the screen at the
            // same index, and opened() clears the queue for the next tap.
            int[] ids = {R.id.tvUserInfo, R.id.tvFeedback, R.id.tvAbout, R.id.tvMyDownload, R.id.tvMyFavorite, R.id.rlNotice};
            Class<?>[] screens = {AC0020.class, AC0081.class, AC0082.class, AC0083.class, AC0084.class, StuTemp.class};
            for (int i = 0; i < ids.length; i++) {
                click(me, ids[i]);
                assertEquals(screens[i].getName(), opened(me));
            }
        } finally {
            NotificationApplication.numOfNotReadNotices = 0;
        }
    }

    @Test
    public void myInformationComesFromServer() {
        AC0020 info = info(me(login()), AC0020.class);
        // The fields fill only when the information call returns; an empty mobile number means it
        // has not come back yet.
        waitFor(() -> text(info, R.id.tvMobileNo).length() > 0);
        assertEquals("13800000001", text(info, R.id.tvMobileNo));
        assertEquals("学生公寓3号楼", text(info, R.id.tvCurrentAddr));
        assertEquals("软件1501班", text(info, R.id.tvClass));
        assertEquals("20150101", text(info, R.id.tvStuId));
    }

    @Test
    public void editingInformationWithHeadPhotoIsKeptAndShown() throws Exception {
        AC0080 me = me(login());
        // An empty profile on the server makes the information screen hide its profile line.
        new Wc0010(backend).user("1001", "20150101").addProperty("profile", "");
        AC0020 info = info(me, AC0020.class);
        waitFor(() -> text(info, R.id.tvMobileNo).length() > 0);
        assertEquals(View.GONE, info.findViewById(R.id.tvProfile).getVisibility());
        click(info, R.id.ibAddOrEdit);
        // Peeked and kept so the edit screen's result can be handed back to info at the end.
        Intent editIntent = Shadows.shadowOf(info).peekNextStartedActivity();
        AC0021 edit = next(info, AC0021.class);
        type(edit, R.id.etPhoneNo, "");
        click(edit, R.id.btnAddOrEdit);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etPhoneNo, "13800000001");
        type(edit, R.id.etQQId, "55556666");
        type(edit, R.id.etProfile, "喜欢打篮球。");
        // a gallery app that gives no file path: no photo is taken from it, and the screen stays
        click(edit, R.id.llUserPhoto);
        // The provider from galleryPicture has only a _display_name column, so the app gets no
        // file path from this pick.
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(galleryPicture()));
        File photo = new File(Files.createTempDirectory("pick").toFile(), "head.png");
        // Writes the bytes decoded from this literal as head.png in a new temp directory.
        Files.write(photo.toPath(), android.util.Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        click(edit, R.id.llUserPhoto);
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Uri.fromFile gives a file Uri, from which the app can take the photo's path.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the photo gone before it is sent: its upload fails and says so
        byte[] png = Files.readAllBytes(photo.toPath());
        // With the file gone, the head photo upload fails; the bytes are kept so the file can be
        // written back.
        photo.delete();
        click(edit, R.id.btnAddOrEdit);
        waitFor(() -> "头像设置失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        Files.write(photo.toPath(), png);
        click(edit, R.id.btnAddOrEdit);
        waitFor(edit::isFinishing);
        // Hands the edit result back so the information screen shows the new values.
        Shadows.shadowOf(info).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(),
                Shadows.shadowOf(edit).getResultIntent());
        assertEquals("55556666", text(info, R.id.tvQQ));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvProfile).getVisibility());
        assertEquals("喜欢打篮球。", text(info, R.id.tvProfile));
        // The device path of the chosen photo is kept under XQ_LOCAL_HEAD_PHOTO.
        assertEquals(photo.getPath(), pref("XQ_LOCAL_HEAD_PHOTO"));
        assertTrue(new File(backend.fileDir(), "upload/head.png").isFile());
        JsonObject user = new Wc0010(backend).user("1001", "20150101");
        // The server stores the photo under upload/head.png and keeps its full URL in photoPathS.
        assertEquals(backend.url() + "/upload/head.png", user.get("photoPathS").getAsString());
        // Opening the screen again loads from the server once more, so the QQ number must have
        // been saved there.
        AC0020 again = info(me, AC0020.class);
        waitFor(() -> text(again, R.id.tvQQ).length() > 0);
        assertEquals("55556666", text(again, R.id.tvQQ));
    }

    @Test
    public void changingPasswordRefusesWrongOldOneThenLogsOut() {
        try {
            AC0020 info = info(me(loginAs("20150102", "abc123")), AC0020.class);
            waitFor(() -> text(info, R.id.tvMobileNo).length() > 0);
            click(info, R.id.ibAddOrEdit);
            AC0021 edit = next(info, AC0021.class);
            click(edit, R.id.tvEditPwd);
            AC0022 pwd = next(edit, AC0022.class);
            type(pwd, R.id.etOldPwd, "bad111");
            type(pwd, R.id.etNewPwd, "new456");
            type(pwd, R.id.etConfirmPwd, "new456");
            click(pwd, R.id.btnAddOrEdit);
            // A wrong old password is refused by the server, and nothing is opened.
            waitFor(() -> "原密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(Shadows.shadowOf(pwd).peekNextStartedActivity());
            type(pwd, R.id.etOldPwd, "abc123");
            click(pwd, R.id.btnAddOrEdit);
            waitFor(() -> Shadows.shadowOf(pwd).peekNextStartedActivity() != null);
            // A successful change opens login and clears the token; the new password must then
            // work for login.
            assertEquals(AC0010.class.getName(), opened(pwd));
            assertNull(pref("XQ_TOKEN"));
            loginAs("20150102", "new456");
            assertNotNull(pref("XQ_TOKEN"));
        } finally {
            new Wc0010(backend).user("1001", "20150102").addProperty("password", "abc123");
        }
    }

    @Test
    public void teacherInformationOpensForIdentity02() {
        // deepCopy lets the password be removed from this copy without changing the backend's own
        // record.
        JsonObject tea = new Wc0010(backend).user("1001", "T0001").deepCopy();
        tea.remove("password");
        // These preferences make the app act as a logged-in teacher with identity 02, using a
        // token the backend issued for that user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("XQ_SCH_ID", "1001").putString("XQ_IN_SCH_ID", "T0001").putString("XQ_IDENTITY", "02")
                .putString("UserTeaDto", tea.toString())
                .putString("XQ_TOKEN", backend.issueToken(new Wc0010(backend).user("1001", "T0001"))).commit();
        // The FROM_MYSELF extra makes StuTemp open the centre directly.
        AC0080 me = next(start(StuTemp.class, new Intent().putExtra("notification", StuTemp.FROM_MYSELF)), AC0080.class);
        assertEquals("张老师", text(me, R.id.tvUserInfo));
        // For identity 02 the name line opens AC0023 instead of AC0020.
        AC0023 tinfo = info(me, AC0023.class);
        waitFor(() -> text(tinfo, R.id.tvPosition).length() > 0);
        assertEquals("专业教师", text(tinfo, R.id.tvPosition));
        assertEquals("信息工程系", text(tinfo, R.id.tvDept));
        assertEquals("硕士", text(tinfo, R.id.tvDegree));
        assertEquals("13900000001", text(tinfo, R.id.tvMobileNo));
        assertEquals("T0001", text(tinfo, R.id.tvTeaId));
    }

    @Test
    public void feedbackRefusesEmptyTextAndIsKept() {
        AC0080 me = me(login());
        click(me, R.id.tvFeedback);
        AC0081 fb = next(me, AC0081.class);
        // The backend's live list, so a feedback the app sends is appended here.
        JsonArray kept = backend.data("wc0080").getAsJsonArray("feedbacks");
        int before = kept.size();
        type(fb, R.id.etContract, "13800000001");
        click(fb, R.id.btnAddOrEdit);
        // Empty feedback is refused on the screen: the hint shows the message and the screen stays
        // open.
        assertEquals("反馈内容不能为空", ((TextView) fb.findViewById(R.id.etFeedbackWords)).getHint().toString());
        assertFalse(fb.isFinishing());
        type(fb, R.id.etFeedbackWords, "希望增加课程提醒功能");
        click(fb, R.id.btnAddOrEdit);
        waitFor(fb::isFinishing);
        assertEquals(before + 1, kept.size());
        // The new feedback is the element at the old size, which is the first index after the
        // earlier entries.
        assertEquals("希望增加课程提醒功能", kept.get(before).getAsJsonObject().get("feedbackWords").getAsString());
    }

    @Test
    public void aboutUsFromCentreAndAgreementFromLogin() {
        AC0010 login = start(AC0010.class, null);
        click(login, R.id.tvProtocol);
        AC0082 agreement = next(login, AC0082.class);
        waitFor(() -> text(agreement, R.id.tvAboutUs).length() > 0);
        assertEquals("服务协议", text(agreement, R.id.tvTitle));
        assertTrue(text(agreement, R.id.tvAboutUs).startsWith("服务协议："));
        BaseActivity.serverUrl = null; // the app started afresh: the login screen asks the portal for the schools
        AC0080 me = me(login());
        click(me, R.id.tvAbout);
        AC0082 about = next(me, AC0082.class);
        waitFor(() -> text(about, R.id.tvAboutUs).length() > 0);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        assertTrue(text(about, R.id.tvAboutUs).startsWith("校企通"));
    }

    @Test
    public void myDownloadsListOpenAndDelete() throws Exception {
        AS0010 home = login();
        // Files are placed in the folders FileUtil gives for this school and user, each filled
        // with 2048 zero bytes.
        File doc = new File(FileUtil.getDlImagePath("1001", "20150101", "11"), "Java课件.pdf");
        File video = new File(FileUtil.getDlVideoPath("1001", "20150101", "12"), "实训视频.mp4");
        for (File f : new File[] {doc, video}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2048]);
        }
        AC0080 me = me(home);
        click(me, R.id.tvMyDownload);
        AC0083 dl = next(me, AC0083.class);
        ListView list = (ListView) dl.findViewById(R.id.lvListMyDownload);
        // Both files are listed, and row 0 is the document.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Java课件.pdf", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvDlCollTitle)).getText());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Opening a row starts a screen whose data is the file's Uri.
        assertEquals(Uri.fromFile(doc), Shadows.shadowOf(dl).getNextStartedActivity().getData());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ibDel).performClick();
        confirm();
        // Deleting removes the file from disk as well as its row.
        assertFalse(doc.exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void myCollectionsListOpenDeleteOneAndAll() {
        AC0080 me = me(login());
        click(me, R.id.tvMyFavorite);
        AC0084 coll = next(me, AC0084.class);
        ListView list = (ListView) coll.findViewById(R.id.lvListMyCollect);
        waitFor(() -> list.getAdapter() != null);
        // A fixed snapshot of the titles: its indexes locate rows, and its size gives the count
        // expected after one delete.
        List<String> shown = titles(list);
        assertTrue(shown.containsAll(Arrays.asList("Android开发实习生", "Android开发", "面向对象思维导图")));
        // each opens its item
        int row = shown.indexOf("Android开发");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent course = Shadows.shadowOf(coll).getNextStartedActivity();
        assertEquals(AC0091.class.getName(), course.getComponent().getClassName());
        // A course row opens AC0091 with the course id as an extra.
        assertEquals("K003", course.getStringExtra("KEY_COURSE_ID"));
        row = shown.indexOf("Android开发实习生");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity job = next(coll, cn.com.fenlatro.xiaoqi.bis.stu.AS0031.class);
        waitFor(() -> text(job, R.id.tvCmpKind).length() > 0);
        assertEquals("Android开发实习生", text(job, R.id.tvJobNm));
        int res = shown.indexOf("面向对象思维导图");
        list.performItemClick(list.getAdapter().getView(res, null, list), res, res);
        Intent resource = Shadows.shadowOf(coll).getNextStartedActivity();
        // The resource intent is started as AC0071, which must show a collect count of 4 before
        // the delete.
        Activity r = start(cn.com.fenlatro.xiaoqi.activity.AC0071.class, resource);
        waitFor(() -> "4".equals(text(r, R.id.tvCollectTimes)));
        // deleted here, it is no longer collected in the library
        list.getAdapter().getView(res, null, list).findViewById(R.id.ibDel).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == shown.size() - 1);
        assertFalse(titles(list).contains("面向对象思维导图"));
        Activity again = start(cn.com.fenlatro.xiaoqi.activity.AC0071.class, resource);
        // After the delete the library's count drops by one, and the favourite button shows the
        // common_favorite drawable.
        waitFor(() -> "3".equals(text(again, R.id.tvCollectTimes)));
        assertEquals(R.drawable.common_favorite, Shadows.shadowOf(((android.widget.ImageView)
                again.findViewById(R.id.ibFavorite)).getDrawable()).getCreatedFromResId());
        // After confirm, this button removes every collection; tvNoData appears and the backend
        // holds none for the user.
        click(coll, R.id.ibAddOrEdit);
        confirm();
        waitFor(() -> coll.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        for (com.google.gson.JsonElement c : backend.data("wc0080").getAsJsonArray("collections")) {
            assertFalse(c.getAsJsonObject().get("inSchId").getAsString().equals("20150101"));
        }
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each title comes from a new row view built by the adapter.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvDlCollTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void logoutClearsUserDataAndTagsBackToLogin() {
        AC0080 me = me(login());
        // The tags must be non-empty first, so the check after logout shows that they were
        // cleared.
        assertFalse(cn.jpush.android.api.JPushInterface.getTags().isEmpty());
        click(me, R.id.tvExit);
        confirm();
        // Logout, once confirmed, opens login and clears the token, the user data and the push
        // tags.
        assertEquals(AC0010.class.getName(), opened(me));
        assertNull(pref("XQ_TOKEN"));
        assertNull(pref("UserStuDto"));
        assertTrue(cn.jpush.android.api.JPushInterface.getTags().isEmpty());
    }
}
