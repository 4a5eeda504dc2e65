/*
 * Drives the leave-request screens against the local backend: it logs in, opens the leave list,
 * fills the application form through its picker screens, opens a request's detail and changes or
 * cancels it, then checks both the screens and the JSON the backend holds. The list's
 * ActivityController is kept by openLeaves so that backToLeaves can walk it through restart after
 * a screen above it finishes. pick opens a screen that returns a result, lets a test work that
 * screen, and then hands its result back by hand with receiveResult. stored reads the backend's
 * live data, so the assertions see exactly what the app sent.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0020;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0021;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0021LeaveType;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0021SearchTea;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0022;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0022Approver;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0022Notify;
import cn.com.fenlatro.xiaoqi.photoaibum.PhotoActivity;
import zenlaria.stu.a.R;

public class LeaveTest extends AppTest {
    /**
     * Set only by openLeaves; backToLeaves reuses it, so openLeaves must run first in the same
     * test.
     */
    private ActivityController<AS0020> leaves;

    /** Logs in and opens 请假 from the home screen; keeps its controller to come back to it. */
    private AS0020 openLeaves() {
        AS0010 home = login();
        click(home, R.id.llAskForLeave);
        // Built here rather than through next() so that the controller survives for the later
        // lifecycle cycle; setup() creates, starts and resumes the screen.
        leaves = Robolectric.buildActivity(AS0020.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
        // The adapter is set only after the list's web call returns; waitFor keeps idling the main
        // looper until then, or fails after ten seconds.
        waitFor(() -> list(leaves.get(), R.id.lvAskForLeave).getAdapter() != null);
        return leaves.get();
    }

    /** Back on the list after the screen above it closed: AS0020 restarts and loads again. */
    private AS0020 backToLeaves() {
        // Pause, stop, restart and resume are the calls the list gets when the user returns to it
        // after the screen above it finishes.
        leaves.pause().stop().restart().resume();
        // Waits for at least one row; if the list comes back empty, the wait times out.
        waitFor(() -> list(leaves.get(), R.id.lvAskForLeave).getAdapter().getCount() > 0);
        return leaves.get();
    }

    private static AdapterView<?> list(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    /** The text of a view in row i of a list. */
    private static String row(Activity a, int listId, int i, int viewId) {
        AdapterView<?> lv = list(a, listId);
        // A null convertView makes the adapter build a new row view, so the text is read from the
        // adapter's data and not from rows on screen.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(viewId)).getText().toString();
    }

    private static void clickRow(AdapterView<?> lv, int i) {
        // The row's item id comes from the adapter. Idling the looper afterwards lets work posted
        // by the click handler run before the caller looks at the result.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
        ShadowLooper.idleMainLooper();
    }


    /** Clicks a view of `from` that opens a screen for a result, works that screen, hands its result back. */
    private static <T extends Activity> void pick(Activity from, View opener, Class<T> cls, java.util.function.Consumer<T> work) {
        opener.performClick();
        ShadowLooper.idleMainLooper();
        // peek, not get: the intent must stay queued for next() to take, and it is also the
        // request that receiveResult answers below.
        Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
        T screen = next(from, cls);
        work.accept(screen);
        // Reads whatever the child screen set with setResult and hands it to from's
        // onActivityResult.
        Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void searchTea(AS0021 form, int opener, String name) {
        // Always takes row 0 of the search results, so the name given must put the intended
        // teacher first.
        pick(form, form.findViewById(opener), AS0021SearchTea.class, s -> {
            type(s, R.id.etSearch, name);
            click(s, R.id.ibAddOrEdit);
            waitFor(() -> list(s, R.id.lvTeaInfo).getAdapter() != null);
            clickRow(list(s, R.id.lvTeaInfo), 0);
        });
    }

    private static void setDate(AS0021 form, int id, int year, int month, int day, int hour) {
        click(form, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so setDate(form, tvBeginDate, 2027, 2, 8, 8) selects 8 March
        // 2027, which the submit test later reads back as beginYmd 20270308.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each date is followed by its time: tvBeginDate leads on to tvBeginTime, and any other id
        // leads to tvEndTime.
        click(form, id == R.id.tvBeginDate ? R.id.tvBeginTime : R.id.tvEndTime);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 0, so an hour of 8 becomes 0800 and the begin fields join to
        // 202703080800.
        t.updateTime(hour, 0);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A small real picture file, as the phone's album holds. */
    private static String picture() throws Exception {
        File f = File.createTempFile("leave", ".png");
        // Writes the bytes decoded from this Base64 literal into a temp .png file; its path is
        // what the album would hand back.
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        return f.getPath();
    }

    /** Opens the request of that title from the list. */
    private static AS0022 detail(AS0020 list, String title) {
        AdapterView<?> lv = list(list, R.id.lvAskForLeave);
        // The loop's only exit is a match, so the title must be present in the list.
        for (int i = 0; ; i++) {
            if (row(list, R.id.lvAskForLeave, i, R.id.tvLeaveTitle).equals(title)) {
                clickRow(lv, i);
                break;
            }
        }
        AS0022 d = next(list, AS0022.class);
        // Returns only once the detail screen shows the same title, which means its fields have
        // come back from the server.
        waitFor(() -> text(d, R.id.tvLeaveTitle).equals(title));
        return d;
    }


    private static JsonObject stored(String title) {
        // Reads the backend's live ws0020 data. A request the app has sent shows up here; null
        // means no leave has that wfTitle.
        for (JsonElement e : backend.data("ws0020").getAsJsonArray("leaves")) {
            if (e.getAsJsonObject().get("wfTitle").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsMyLeavesNewestFirstWithStates() {
        AS0020 list = openLeaves();
        int n = list(list, R.id.lvAskForLeave).getAdapter().getCount();
        // Rows are counted from the end, so these checks hold however many newer requests come
        // before them.
        assertEquals("感冒发烧就医", row(list, R.id.lvAskForLeave, n - 3, R.id.tvLeaveTitle));
        assertEquals("[处理中]", row(list, R.id.lvAskForLeave, n - 3, R.id.tvStatus));
        assertEquals("回家参加姐姐婚礼", row(list, R.id.lvAskForLeave, n - 1, R.id.tvLeaveTitle));
        assertEquals("[已批准]", row(list, R.id.lvAskForLeave, n - 1, R.id.tvStatus));
        assertEquals("2016-11-15 10:20", row(list, R.id.lvAskForLeave, n - 1, R.id.tvAskTime));
    }

    @Test
    public void appliesWithTypeDatesApproverNotifiedAndPhoto() throws Exception {
        AS0020 list = openLeaves();
        click(list, R.id.ibAddOrEdit);
        AS0021 form = next(list, AS0021.class);
        // Waits until the leave rule text has loaded before acting on the form.
        waitFor(() -> ((TextView) form.findViewById(R.id.tvLeaveRule)).getText().toString().startsWith("请假须提前"));
        // nothing filled in: refused on the screen, nothing sent
        click(form, R.id.btnAddOrEdit);
        // The submit button asks for confirmation first; the checks on the form run only once it
        // is accepted.
        confirm();
        assertEquals("请假类型不能为空", ((TextView) form.findViewById(R.id.tvApplyType)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvApproverEmptyTip).getVisibility());
        // No screen started and the form still open means the empty form was refused before
        // anything was sent.
        assertTrue(Shadows.shadowOf(form).peekNextStartedActivity() == null && !form.isFinishing());

        pick(form, form.findViewById(R.id.tvApplyType), AS0021LeaveType.class, t -> {
            waitFor(() -> list(t, R.id.lvLeaveType).getAdapter() != null);
            // Row 1 of the leave type list is expected to be the type shown as 病假.
            clickRow(list(t, R.id.lvLeaveType), 1);
        });
        assertEquals("病假", ((TextView) form.findViewById(R.id.tvApplyType)).getText().toString());
        setDate(form, R.id.tvBeginDate, 2027, 2, 8, 8);
        setDate(form, R.id.tvEndDate, 2027, 2, 9, 17);
        type(form, R.id.etLeaveTitle, "牙痛去医院治疗");
        type(form, R.id.etLeaReason, "智齿发炎，需去市口腔医院拔牙。");
        searchTea(form, R.id.tvApprover, "张伟");
        searchTea(form, R.id.tvNotify, "陈");
        // the album (PhotoActivity reads MediaStore) hands back the picture chosen
        AdapterView<?> pics = list(form, R.id.gridView1);
        // Row 0 of the grid is the cell that opens the album. With one picture added, the count
        // becomes 2: the picture plus that cell.
        clickRow(pics, 0);
        Intent album = Shadows.shadowOf(form).peekNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        // The album's result carries the chosen paths as a string list under imageIntentKey.
        Shadows.shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageIntentKey", chosen));
        assertEquals(2, pics.getAdapter().getCount());
        // the photo gone before it is sent: its upload fails, the request is not sent
        File photo = new File(chosen.get(0));
        byte[] png = Files.readAllBytes(photo.toPath());
        // The bytes are kept so the same file can be written back at the same path once the failed
        // upload has been checked.
        photo.delete();
        click(form, R.id.btnAddOrEdit);
        confirm();
        waitFor(() -> "上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open and nothing is stored, so the request is sent only after its photos
        // upload.
        assertTrue(!form.isFinishing() && stored("牙痛去医院治疗") == null);
        Files.write(photo.toPath(), png);

        click(form, R.id.btnAddOrEdit);
        confirm();
        // The form finishing marks a successful submit.
        waitFor(form::isFinishing);
        JsonObject leave = stored("牙痛去医院治疗");
        assertEquals("202703080800", leave.get("beginYmd").getAsString() + leave.get("beginHm").getAsString());
        assertEquals("张伟", leave.getAsJsonArray("approverList").get(0).getAsJsonObject().get("inSchNm").getAsString());
        assertEquals("陈静", leave.getAsJsonArray("noticerList").get(0).getAsJsonObject().get("inSchNm").getAsString());
        JsonArray imgs = leave.getAsJsonArray("imgList");
        // The stored filePath is relative to backend.fileDir(), where the uploaded file must now
        // exist.
        assertTrue(new File(backend.fileDir(), imgs.get(0).getAsJsonObject().get("filePath").getAsString()).isFile());
        assertEquals("请假申请已提交。", ShadowToast.getTextOfLatestToast());

        list = backToLeaves();
        // After the restart, the list's first row is the new request, and it is still pending.
        assertEquals("牙痛去医院治疗", row(list, R.id.lvAskForLeave, 0, R.id.tvLeaveTitle));
        assertEquals("[处理中]", row(list, R.id.lvAskForLeave, 0, R.id.tvStatus));
    }

    @Test
    public void showsDetailWithApproversNotifiedAndHistory() {
        AS0022 d = detail(openLeaves(), "回家参加姐姐婚礼");
        assertEquals("已批准", text(d, R.id.tvStatus));
        assertEquals("事假", text(d, R.id.tvLeaveType));
        // The detail screen puts two spaces between the date and the time.
        assertEquals("2016-11-18  08:00", text(d, R.id.tvBeginTime));
        assertEquals("2016-11-20  18:00", text(d, R.id.tvEndTime));
        // An approved request shows no bottom buttons.
        assertEquals(View.GONE, d.findViewById(R.id.llBottomButton).getVisibility());
        assertEquals("共1人", text(d, R.id.tvApprover));
        assertEquals("张伟", row(d, R.id.lvHandleProcess, 1, R.id.tvApprover));
        assertEquals("已批准", row(d, R.id.lvHandleProcess, 1, R.id.tvItemStatus));
        assertEquals("注意安全，按时返校。", row(d, R.id.lvHandleProcess, 1, R.id.tvPS));
        // Tapping the approver count opens the approver list, which shows each name with the role
        // in brackets.
        click(d, R.id.tvApprover);
        AS0022Approver appr = next(d, AS0022Approver.class);
        assertEquals("张伟 （辅导员）", row(appr, R.id.lvTea, 0, R.id.tvAs0021teaNm));
        click(d, R.id.tvNotify);
        AS0022Notify noti = next(d, AS0022Notify.class);
        assertEquals("张丽华 （系主任）", row(noti, R.id.lvTea, 0, R.id.tvAs0021teaNm));
    }

    @Test
    public void changesPendingRequestRemovingOldPhotoAndAddingNew() throws Exception {
        // The file must be at upload/bingli.jpg under fileDir before the form loads the seeded
        // request's photo from the server.
        File served = new File(backend.fileDir(), "upload/bingli.jpg");
        served.getParentFile().mkdirs();
        Files.copy(new File(picture()).toPath(), served.toPath());
        AS0020 list = openLeaves();
        AS0022 d = detail(list, "感冒发烧就医");
        click(d, R.id.tvReApply);
        AS0021 form = next(d, AS0021.class);
        assertEquals("2016-12-02", text(form, R.id.tvBeginDate));
        AdapterView<?> pics = list(form, R.id.gridView1);
        assertEquals(2, pics.getAdapter().getCount());
        // the photo on the server shows, and opens full size from the server
        ImageView shown = (ImageView) pics.getAdapter().getView(1, null, pics).findViewById(R.id.imageView1);
        waitFor(() -> shown.getDrawable() != null);
        assertEquals(1, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        clickRow(pics, 1);
        // A photo on the server opens with its full URL under the extra "path"; a photo added on
        // the device uses "localPath" instead.
        assertEquals(backend.url() + "/upload/bingli.jpg", Shadows.shadowOf(form).getNextStartedActivity().getStringExtra("path"));
        // Long-press on the server photo plus confirm removes it on the server at once, before any
        // submit, as the wait below shows.
        pics.getOnItemLongClickListener().onItemLongClick(pics, null, 1, 1);
        confirm();
        waitFor(() -> stored("感冒发烧就医").getAsJsonArray("imgList").size() == 0);
        clickRow(pics, 0);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        // Row 0 opened the album; its queued intent is answered with a new local picture.
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).peekNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageIntentKey", chosen));
        assertTrue(((ImageView) pics.getAdapter().getView(1, null, pics).findViewById(R.id.imageView1)).getDrawable() != null);
        clickRow(pics, 1); // the new photo opens from the device
        assertEquals(chosen.get(0), Shadows.shadowOf(form).getNextStartedActivity().getStringExtra("localPath"));
        type(form, R.id.etLeaReason, "发烧38.5度，去市人民医院就诊。");
        searchTea(form, R.id.tvApprover, "张丽华");
        click(form, R.id.btnAddOrEdit);
        confirm();
        // A successful change closes both the form and the detail screen it came from.
        waitFor(() -> form.isFinishing() && d.isFinishing());
        JsonObject leave = stored("感冒发烧就医");
        assertEquals("发烧38.5度，去市人民医院就诊。", leave.get("leaReason").getAsString());
        assertEquals("张丽华", leave.getAsJsonArray("approverList").get(0).getAsJsonObject().get("inSchNm").getAsString());
        // The server keeps the uploaded picture's file name as fileNm.
        assertEquals(new File(chosen.get(0)).getName(), leave.getAsJsonArray("imgList").get(0).getAsJsonObject().get("fileNm").getAsString());
        assertEquals("处理中", leave.get("wfStatus").getAsString());
    }

    @Test
    public void reApplyingARequestThatCameWithoutImageListOpensItsForm() {
        // Stores JSON null as imgList; the form must still open, with only the album cell in its
        // grid.
        stored("参加省职业技能大赛").add("imgList", com.google.gson.JsonNull.INSTANCE);
        AS0022 d = detail(openLeaves(), "参加省职业技能大赛");
        click(d, R.id.tvReApply);
        AS0021 form = next(d, AS0021.class);
        assertEquals(1, list(form, R.id.gridView1).getAdapter().getCount());
    }

    @Test
    public void cancelsPendingRequestAndListShowsIt() {
        AS0020 list = openLeaves();
        AS0022 d = detail(list, "参加省职业技能大赛");
        click(d, R.id.tvCancelApply);
        confirm();
        waitFor(d::isFinishing);
        list = backToLeaves();
        int n = list(list, R.id.lvAskForLeave).getAdapter().getCount();
        // The cancelled request stays in the list, now second from the end.
        assertEquals("参加省职业技能大赛", row(list, R.id.lvAskForLeave, n - 2, R.id.tvLeaveTitle));
        assertEquals("[已取消]", row(list, R.id.lvAskForLeave, n - 2, R.id.tvStatus));
        // cancelled now: AS0022 no longer offers to cancel or change it
        d = detail(list, "参加省职业技能大赛");
        assertEquals(View.GONE, d.findViewById(R.id.llBottomButton).getVisibility());
        // Hiding the buttons is not enough here: the cancel view must also have no click listener
        // left.
        assertTrue(!d.findViewById(R.id.tvCancelApply).hasOnClickListeners());
    }
}
