/*
 * Robolectric tests that drive the student app from its home screen: logging in, each entry tile
 * opening its screen, leaving on a double back press, searching resources, decoding a QR code from
 * a hand-built camera frame, push messages turning into stored notices, deleting a notice, and
 * showing a resource picture large. Each test starts from the base class's login and its click,
 * next, start and waitFor helpers, then checks started intents through Robolectric's activity
 * shadows. The static helpers opened and classOf turn the next started intent into its target
 * class. titles and notices read list rows by rendering each adapter view afresh.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import cn.com.fenlatro.xiaoqi.activity.AC0010;
import cn.com.fenlatro.xiaoqi.activity.AC0030;
import cn.com.fenlatro.xiaoqi.activity.AC0050;
import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0040;
import cn.com.fenlatro.xiaoqi.activity.AC0060;
import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.AC0100;
import cn.com.fenlatro.xiaoqi.activity.CommonScan;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.activity.CommonScanContent;
import cn.com.fenlatro.xiaoqi.decoding.CaptureActivityHandler;
import cn.com.fenlatro.xiaoqi.decoding.DecodeHandler;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0020;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0040;
import cn.com.fenlatro.xiaoqi.bis.stu.AS9002;
import cn.com.fenlatro.xiaoqi.photoaibum.ShowBigPicDL;
import cn.com.fenlatro.xiaoqi.util.NotificationApplication;
import cn.com.fenlatro.xiaoqi.util.StuTemp;
import cn.jpush.android.api.JPushInterface;
import zenlaria.stu.a.R;

public class HomeTest extends AppTest {

    /**
     * Returns null when nothing was started. getNextStartedActivity also removes the intent from
     * the shadow's queue, so each call sees only screens started since the previous one.
     */
    private static Class<?> opened(Activity from) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    /**
     * A class name that cannot be loaded is rethrown as an AssertionError, so the test fails
     * instead of forcing callers to handle a checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeLoadsUserOpensEachEntryAndTabAndLeavesOnDoubleBack() throws Exception {
        login();
        // The token is kept from the first login so the wait below can tell when the restart has
        // stored a new one, which proves the second login finished.
        String token = pref("XQ_TOKEN");
        // the next start with a token: AC0010 goes straight home, which logs in again for the user's data
        AS0010 home = next(start(AC0010.class, null), AS0010.class);
        waitFor(() -> !token.equals(pref("XQ_TOKEN")));
        assertTrue(pref("UserStuDto").contains("软件1501班"));
        assertEquals("首页", text(home, R.id.tvHomepage));
        // Camera 0 is registered before the loop reaches ibScan, which opens CommonScan.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // ids and areas are parallel arrays: the click on ids[k] must start areas[k]. Both hold 14
        // entries, and two destinations appear twice (llStudy and llCourse both open AC0090;
        // llResource and llRes both open AC0070). An entry added to one array without the other
        // mismatches every later pair.
        int[] ids = {R.id.llAskForLeave, R.id.llLessonSchedule, R.id.llResource, R.id.llStudy, R.id.llInternship,
                R.id.llEmploy, R.id.llQuestion, R.id.llCommunity, R.id.llActivity, R.id.llCourse, R.id.llRes,
                R.id.rlMyself, R.id.ibScan, R.id.etSearch};
        Class<?>[] areas = {AS0020.class, AC0060.class, AC0070.class, AC0090.class, AS0040.class, AS0030.class,
                AC0100.class, AC0030.class, AC0040.class, AC0090.class, AC0070.class, StuTemp.class, CommonScan.class,
                AS9002.class};
        for (int k = 0; k < ids.length; k++) {
            // opened consumes the intent started by this click, so the next iteration checks only
            // its own click.
            click(home, ids[k]);
            assertEquals(areas[k], opened(home));
        }
        // The first back press must start no screen. The second, 5 ms later, must start AC0010
        // carrying exitFlg.
        home.onBackPressed();
        assertNull(opened(home));
        Thread.sleep(5);
        home.onBackPressed();
        Intent exit = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AC0010.class, classOf(exit));
        // The default of false makes a missing extra fail the check.
        assertTrue(exit.getBooleanExtra("exitFlg", false));
    }

    @Test
    public void searchWordFromHomeReachesResourceList() {
        AS0010 home = login();
        click(home, R.id.etSearch);
        AS9002 search = next(home, AS9002.class);
        // With the search field still blank, the commit button must start nothing.
        click(search, R.id.ibAddOrEdit);
        assertNull("a blank word searches nothing", opened(search));
        type(search, R.id.etSearch, "Java");
        click(search, R.id.ibAddOrEdit);
        // A non-blank word makes AS9002 finish itself and open the resource list.
        assertTrue(search.isFinishing());
        AC0070 list = next(search, AC0070.class);
        assertEquals("Java", searched(list));
        // The list loads asynchronously, so the rows are polled until at least one appears.
        waitFor(() -> titles(list).size() > 0);
        assertEquals(Arrays.asList("Java异常处理示例", "Java环境搭建演示"), titles(list));
        // searching again from the list itself goes through CommonSearch
        click(list, R.id.ibSearch);
        // peek leaves the intent in the queue for next to consume, but the test keeps it so it can
        // pair the result with the request.
        Intent started = Shadows.shadowOf(list).peekNextStartedActivity();
        CommonSearch again = next(list, CommonSearch.class);
        type(again, R.id.etSearch, "网页");
        click(again, R.id.ibAddOrEdit);
        // Robolectric does not route a result from one activity to another by itself. The list's
        // onActivityResult is therefore fed the code and intent that CommonSearch set.
        Shadows.shadowOf(list).receiveResult(started, Shadows.shadowOf(again).getResultCode(),
                Shadows.shadowOf(again).getResultIntent());
        assertEquals("网页", searched(list));
        waitFor(() -> titles(list).size() == 1);
        assertEquals("网页布局实例", titles(list).get(0));
    }

    private static java.util.List<String> titles(AC0070 a) {
        ListView list = (ListView) a.findViewById(R.id.lvRes);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Before the adapter exists this counts 0 rows, so waitFor can poll safely. Footer views
        // are subtracted so a load-more footer is never read as a resource row.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int k = 0; k < n; k++) {
            // getView with a null convert view inflates a fresh row, so the title read is the
            // adapter's current data.
            titles.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.tvResTitle)).getText().toString());
        }
        return titles;
    }

    /** The word of the list's last request to wc0070 getResInfo. */
    private static String searched(AC0070 list) {
        // Reads the request parameters the list keeps in its private mParam field.
        return ((org.json.JSONObject) ReflectionHelpers.getField(list, "mParam")).optString("searchContent");
    }

    @Test
    public void scannedCodeTextShowsInScanContent() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AS0010 home = login();
        click(home, R.id.ibScan);
        CommonScan scan = next(home, CommonScan.class);
        // The surface callback is invoked by hand with the preview view's holder. After that,
        // getHandler yields the capture handler whose decode handler receives the frames below.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        DecodeHandler decoder = ((CaptureActivityHandler) scan.getHandler()).getDecodeHandler();
        // A 640×480 frame in a 4:2:0 YUV layout: 307200 luma bytes followed by 153600 chroma
        // bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // All luma at 255 gives a white picture, and chroma at 128 is the neutral value, so the
        // frame has no colour and no code.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        decoder.decode(frame, 640, 480);
        // Decoding results are posted to the main looper, so it is idled before checking what was
        // started.
        ShadowLooper.idleMainLooper();
        assertNull("a frame without a code decodes nothing", opened(scan));
        // The UTF-8 hint lets the Chinese text round-trip through the code's bytes.
        BitMatrix code = new QRCodeWriter().encode("实训楼A101 投影仪", BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each module is written into the luma plane only, dark as 0 and light as 255. The
                // 200×200 code is centred: (480−200)/2 = 140 rows down and (640−200)/2 = 220
                // columns in, so module (0,0) lands at index 140·640+220 = 89820.
                frame[(140 + y) * 640 + 220 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        decoder.decode(frame, 640, 480);
        ShadowLooper.idleMainLooper();
        // This time the decoded text must open CommonScanContent.
        CommonScanContent content = next(scan, CommonScanContent.class);
        assertEquals("实训楼A101 投影仪", ((TextView) content.findViewById(R.id.tvContent)).getText().toString());
    }

    private static String[] notices(AC0050 a) {
        ListView list = (ListView) a.findViewById(R.id.lvNotice);
        // Every adapter row is counted, with no footer subtracted. A null adapter yields an empty
        // array.
        String[] rows = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
        for (int k = 0; k < rows.length; k++) {
            View row = list.getAdapter().getView(k, null, list);
            // Each row becomes "title:content" so one string comparison checks both texts.
            rows[k] = ((TextView) row.findViewById(R.id.tvNoticeTitle)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.tvNoticeContent)).getText();
        }
        return rows;
    }

    @Test
    public void pushedMessageIsStoredCountedNotifiedAndItsTapShowsNotices() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // The unread count is a static field that can outlive earlier tests, so the check is
        // relative to its value before the push.
        int unread = NotificationApplication.numOfNotReadNotices;
        JPushInterface.deliverMessage(app, "停课通知", "明天上午的课程停课一次。");
        // Idling the main looper runs the work the push delivery posted, before the count and
        // notification are read.
        ShadowLooper.idleMainLooper();
        assertEquals(unread + 1, NotificationApplication.numOfNotReadNotices);
        Notification n = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(99);
        // The intent saved in the notification's PendingIntent is exactly what a tap would launch,
        // so starting it stands in for the tap.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        StuTemp temp = start(StuTemp.class, tap);
        // Opening StuTemp from the notification resets the unread count to zero.
        assertEquals(0, NotificationApplication.numOfNotReadNotices);
        AC0050 notices = next(temp, AC0050.class);
        assertEquals("停课通知:明天上午的课程停课一次。", notices(notices)[0]);
    }

    @Test
    public void noticesFromPersonalCentreNewestFirstAndOneDeleted() {
        AS0010 home = login();
        Application app = RuntimeEnvironment.getApplication();
        JPushInterface.deliverMessage(app, "选课提醒", "选修课选课周五截止。");
        JPushInterface.deliverMessage(app, "放假通知", "国庆节放假七天。");
        ShadowLooper.idleMainLooper();
        click(home, R.id.rlMyself);
        // rlMyself does not open AC0080 directly. It first starts StuTemp, which then starts
        // AC0080, and rlNotice below takes the same two steps to AC0050.
        AC0080 me = next(next(home, StuTemp.class), AC0080.class);
        click(me, R.id.rlNotice);
        AC0050 notices = next(next(me, StuTemp.class), AC0050.class);
        String[] rows = notices(notices);
        // The message delivered last comes first, so the list is newest first.
        assertEquals("放假通知:国庆节放假七天。", rows[0]);
        assertEquals("选课提醒:选修课选课周五截止。", rows[1]);
        ListView list = (ListView) notices.findViewById(R.id.lvNotice);
        // The delete button sits in the rendered row. Its confirmation dialog must be accepted
        // with the positive button before anything is removed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ibDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A fresh AC0050 reloads its rows, so one fewer proves the deletion was stored, not only
        // hidden in the old screen.
        assertEquals(rows.length - 1, notices(start(AC0050.class, null)).length);
    }

    @Test
    public void resourcePictureShownLargeAndMissingLeavePhotoShowsNoPicture() throws Exception {
        AS0010 home = login();
        click(home, R.id.llResource);
        AC0070 list = next(home, AC0070.class);
        waitFor(() -> titles(list).contains("网页布局实例"));
        ListView lv = (ListView) list.findViewById(R.id.lvRes);
        int row = titles(list).indexOf("网页布局实例");
        // performItemClick needs the row's view, position and id. Position and id are both the row
        // index here.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        cn.com.fenlatro.xiaoqi.activity.AC0071 res = next(list, cn.com.fenlatro.xiaoqi.activity.AC0071.class);
        // The picture's local save path is set only after the detail has loaded. Clicking ivPic
        // earlier would find nothing to show.
        waitFor(() -> ReflectionHelpers.getField(res, "mPicWebSavePath") != null);
        click(res, R.id.ivPic);
        ImageView big = (ImageView) next(res, ShowBigPicDL.class).findViewById(R.id.iv_show_big_pic);
        waitFor(() -> big.getDrawable() != null);
        assertTrue(big.getDrawable() instanceof BitmapDrawable);
        // the Intent that AS0022 builds for a photo of a leave request, whose file is gone
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowBigPicDL.class)
                .putExtra("path", backend.url() + "/upload/missing.png").putExtra("prgId", "ws0020");
        ImageView none = (ImageView) start(ShowBigPicDL.class, i).findViewById(R.id.iv_show_big_pic);
        waitFor(() -> none.getDrawable() != null);
        // When the download fails, the large view falls back to the common_no_pic_2 resource,
        // which Robolectric records as the drawable's source id.
        assertEquals(R.drawable.common_no_pic_2, Shadows.shadowOf(none.getDrawable()).getCreatedFromResId());
    }
}
