/*
 * Robolectric tests for the internship area reached from the home tile: the coach and server date
 * on AS0040, the location marker, signing in and out once a day, the monthly calendar of sign
 * records, filtering the daily, weekly and monthly report lists, writing reports, and reading one
 * with its attachment and sharing it. openInternship and locate bring AS0040 to a loaded, located
 * state. The test then hands a fixed AMapLocation straight to the screen's listener. filter and
 * write drive a screen started for a result and pass its answer back by hand, because Robolectric
 * does not route results between activities. The backend's ws0040 data holds the workTimes records
 * that one test appends to and another reads back.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0040;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0041;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0042;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0042FilterDaily;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0043;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0042FilterMonthly;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0042FilterStatus;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0042FilterWeekly;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0044;
import cn.com.fenlatro.xiaoqi.bis.stu.As0042FilterWeeklySelect;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0045;
import zenlaria.stu.a.R;

public class InternshipTest extends AppTest {

    /** From the home screen's 实习 tile to AS0040 with its basic info loaded. */
    private static AS0040 openInternship(AS0010 home) {
        click(home, R.id.llInternship);
        AS0040 a = next(home, AS0040.class);
        // The coach name arrives asynchronously; its non-empty text marks the basic info as
        // loaded.
        waitFor(() -> text(a, R.id.tvTeaNm).length() > 0);
        return a;
    }

    /** What the device's location client delivers: one fix, handed to the screen's listener. */
    private static void locate(AS0040 a) {
        // The marker's title is the concatenation of province, city and district, and its snippet
        // is street plus number. Sign-in stores the full concatenation as the place name and
        // "latitude,longitude" as the position.
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(31.2304);
        loc.setLongitude(121.4737);
        loc.setProvince("上海市");
        loc.setCity("上海市");
        loc.setDistrict("黄浦区");
        loc.setStreet("人民大道");
        loc.setNumber("200号");
        // Calling the listener directly replaces a real location fix.
        a.onLocationChanged(loc);
    }


    @Test
    public void homeShowsCoachServerDateAndPositionOnMap() {
        AS0040 a = openInternship(login());
        assertEquals("张老师", text(a, R.id.tvTeaNm));
        assertEquals("T0001", text(a, R.id.tvTeaId));
        assertTrue(text(a, R.id.tvToday), text(a, R.id.tvToday).endsWith("（服务器时间）"));
        locate(a);
        // The marker is read from the screen's private mMarker field.
        Marker m = ReflectionHelpers.getField(a, "mMarker"); // on the map, its info window shown
        assertEquals(31.2304, m.getPosition().latitude, 1e-6);
        assertEquals("上海市上海市黄浦区", m.getTitle());
        assertEquals("人民大道200号", m.getSnippet());
    }

    @Test
    public void signInAndOutWithPlaceOnceADay() {
        AS0010 home = login();
        AS0040 a = openInternship(home);
        // The second screen is opened before any sign-in, so it still offers sign-in after the
        // first screen has signed in today.
        AS0040 other = openInternship(home);
        assertTrue(a.findViewById(R.id.btnSignIn).isClickable());
        assertFalse(a.findViewById(R.id.btnSignBack).isClickable());
        // Without a location the click must send nothing. The test waits 500 ms of real time to
        // give any request a chance to arrive, then checks sign-back is still off.
        click(a, R.id.btnSignIn); // not located yet: nothing is sent
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(a.findViewById(R.id.btnSignBack).isClickable());
        locate(a);
        click(a, R.id.btnSignIn);
        // A successful sign-in switches the buttons: sign-back becomes clickable and sign-in does
        // not.
        waitFor(() -> a.findViewById(R.id.btnSignBack).isClickable());
        assertFalse(a.findViewById(R.id.btnSignIn).isClickable());
        click(a, R.id.btnSignBack);
        waitFor(() -> !a.findViewById(R.id.btnSignBack).isClickable());
        JsonArray times = backend.data("ws0040").getAsJsonArray("workTimes");
        // Today's record is the last element of workTimes, appended on the server side by the
        // sign-in.
        JsonObject today = times.get(times.size() - 1).getAsJsonObject();
        assertEquals("上海市上海市黄浦区人民大道200号", today.get("checkinPosNm").getAsString());
        assertEquals("31.2304,121.4737", today.get("checkoutPos").getAsString());
        assertTrue(today.has("beginTime") && today.has("endTime"));
        // the second screen, opened before, signs in again once located: the server's rule answers
        locate(other);
        click(other, R.id.btnSignIn);
        // The stale screen's request reaches the server, which refuses a second sign-in for the
        // day and answers with this toast.
        waitFor(() -> "今天已经签到过了。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.findViewById(R.id.btnSignBack).isClickable());
        // opened anew, both buttons are off for today
        AS0040 again = openInternship(home);
        // A screen opened after both signs disables both buttons.
        assertFalse(again.findViewById(R.id.btnSignIn).isClickable() || again.findViewById(R.id.btnSignBack).isClickable());
    }

    /** Clicks the calendar's cell of that day; answers the day screen it opened once the month's records are in. */
    private static android.content.Intent clickDay(AS0044 cal, int day) {
        GridView grid = (GridView) cal.findViewById(R.id.gvDate);
        // The grid's items are Integer day numbers that appear only once the month's records load.
        // The cell is therefore clicked again on every poll until some activity has been started.
        waitFor(() -> {
            for (int i = 0; i < grid.getCount(); i++) {
                if (Integer.valueOf(day).equals(grid.getAdapter().getItem(i))) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
            return Shadows.shadowOf(cal).peekNextStartedActivity() != null;
        });
        // The started intent is returned unconsumed by any screen, and getNextStartedActivity
        // removes it from the queue so later peeks do not see it.
        return Shadows.shadowOf(cal).getNextStartedActivity();
    }

    /**
     * Builds one workTimes record for student U0001, signed in at 08:58 on that date at the given
     * place.
     */
    private static JsonObject signed(LocalDate d, String place) {
        JsonObject w = new JsonObject();
        w.addProperty("stuId", "U0001");
        w.addProperty("workDate", d.toString());
        w.addProperty("beginTime", d + " 08:58:00");
        w.addProperty("checkinPosNm", place);
        return w;
    }

    @Test
    public void signHistoryByMonthAndOneDay() {
        // thisMonth is the 1st of the current month, or the 2nd when today is the 1st. For
        // example, a run on the 15th uses the 1st and a run on the 1st uses the 2nd. lastMonth is
        // always the 10th of the previous month.
        LocalDate now = LocalDate.now(), thisMonth = now.withDayOfMonth(now.getDayOfMonth() == 1 ? 2 : 1);
        LocalDate lastMonth = now.minusMonths(1).withDayOfMonth(10);
        // Both records are added to the backend before the screen opens, so the calendar's first
        // fetch includes them.
        backend.data("ws0040").getAsJsonArray("workTimes").add(signed(thisMonth, "上海市黄浦区人民大道200号"));
        backend.data("ws0040").getAsJsonArray("workTimes").add(signed(lastMonth, "上海市徐汇区漕溪北路88号"));
        AS0040 a = openInternship(login());
        click(a, R.id.tbFourButton);
        AS0044 cal = next(a, AS0044.class);
        android.content.Intent day = clickDay(cal, thisMonth.getDayOfMonth());
        // The day screen is started by hand from the intent that the calendar click produced.
        AS0045 info = start(AS0045.class, day);
        waitFor(() -> text(info, R.id.tvCheckinPosNm).length() > 0);
        assertEquals("上海市黄浦区人民大道200号", text(info, R.id.tvCheckinPosNm));
        assertEquals(thisMonth + " 08:58:00", text(info, R.id.tvBeginDate));
        assertEquals(thisMonth.toString(), text(info, R.id.tvWorkTime));
        // the month before: its records are fetched and its day opens
        click(cal, R.id.prevMonth);
        // The header shows the year and the unpadded month number, so September reads 9月 rather
        // than 09月.
        assertEquals(lastMonth.getYear() + "年" + lastMonth.getMonthValue() + "月", text(cal, R.id.currentMonth));
        AS0045 before = start(AS0045.class, clickDay(cal, 10));
        waitFor(() -> text(before, R.id.tvCheckinPosNm).length() > 0);
        assertEquals("上海市徐汇区漕溪北路88号", text(before, R.id.tvCheckinPosNm));
    }

    private static PopupWindow popup() {
        // Latest popup window the application has shown, or null if none.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts of one view in each row of a list. */
    private static String rows(Activity a, int listId, int viewId) {
        ListView lv = (ListView) a.findViewById(listId);
        StringBuilder b = new StringBuilder();
        // A missing adapter yields an empty string, so callers can poll length() > 0 until the
        // list has loaded.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            b.append(b.length() == 0 ? "" : ",").append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(viewId)).getText());
        }
        return b.toString();
    }

    /** A report list from the internship home's tab, loaded. */
    private static AS0042 reports(AS0040 a, int tab, int viewId) {
        // Each tab starts its own AS0042; viewId picks the row view whose text marks the list as
        // loaded.
        click(a, tab);
        AS0042 list = next(a, AS0042.class);
        waitFor(() -> rows(list, R.id.lvMyReport, viewId).length() > 0);
        return list;
    }

    /** Through the list's filter popup: the filter screen of that row chooses, its answer comes back, 确定 applies it. */
    private static void filter(AS0042 list, int row, Class<? extends Activity> cls, Consumer<Activity> choose) {
        click(list, R.id.tvFilter);
        // The popup's content view is kept so its 确定 row can still be clicked after the filter
        // screen has returned.
        View pv = popup().getContentView();
        pv.findViewById(row).performClick();
        // The request intent is peeked before next consumes it, so the result can be paired with
        // it afterwards.
        Intent started = Shadows.shadowOf(list).peekNextStartedActivity();
        Activity f = next(list, cls);
        choose.accept(f);
        // The filter screen must have finished itself; if it did not, it never set a result.
        assertTrue(f.isFinishing());
        Shadows.shadowOf(list).receiveResult(started, Shadows.shadowOf(f).getResultCode(), Shadows.shadowOf(f).getResultIntent());
        pv.findViewById(R.id.tvAs0042Ok).performClick();
    }

    private static void pickDate(Activity f, int id, int year, int month, int day) {
        click(f, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2016, 11, 2) is the second of December.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's date listener may post work, so the main looper is idled before
        // the caller continues.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportListsFilteredByDateWeekMonthAndStatus() {
        AS0040 a = openInternship(login());
        AS0042 daily = reports(a, R.id.tbOneButton, R.id.tvDate);
        // Daily reports are listed newest first.
        assertEquals("2016-12-02,2016-12-01,2016-11-30", rows(daily, R.id.lvMyReport, R.id.tvDate));
        filter(daily, R.id.llAs0042PrcDate, AS0042FilterDaily.class, f -> {
            pickDate(f, R.id.tvReportDailyF, 2016, 11, 2);
            pickDate(f, R.id.tvReportDailyT, 2016, 11, 1);
            click(f, R.id.tvReportDailyOk);
            // A start day after the end day is rejected with a toast, and the filter screen stays
            // open for another pick.
            assertEquals("开始日不能晚于结束日", ShadowToast.getTextOfLatestToast());
            // Month 10 is November, so the range now ends a month earlier at its start.
            pickDate(f, R.id.tvReportDailyF, 2016, 10, 30);
            click(f, R.id.tvReportDailyOk);
        });
        waitFor(() -> rows(daily, R.id.lvMyReport, R.id.tvDate).equals("2016-12-01,2016-11-30"));
        // The status filter combines with the date range already applied, leaving one report.
        filter(daily, R.id.llAs0042EvaluateStatus, AS0042FilterStatus.class, f -> click(f, R.id.llSchEvaluateNo));
        waitFor(() -> rows(daily, R.id.lvMyReport, R.id.tvDate).equals("2016-11-30"));

        AS0042 weekly = reports(a, R.id.tbTwoButton, R.id.tvWeekOfYear);
        assertEquals("第13周,第12周", rows(weekly, R.id.lvMyReport, R.id.tvWeekOfYear));
        filter(weekly, R.id.llAs0042PrcDate, AS0042FilterWeekly.class, f -> {
            Intent[] sel = new Intent[1];
            // Each poll clicks llBeginWeek and consumes the started intent. The loop stops only
            // once that intent carries the 报告周 extra, which shows the week data was ready when the
            // click happened.
            waitFor(() -> {
                click(f, R.id.llBeginWeek);
                sel[0] = Shadows.shadowOf(f).getNextStartedActivity();
                return sel[0].getSerializableExtra("报告周") != null;
            });
            Activity s = start(As0042FilterWeeklySelect.class, sel[0]);
            ListView weeks = (ListView) s.findViewById(R.id.lvBeginWeek);
            // The week list has 19 rows. Position 12 is the 13th week because positions count from
            // zero.
            assertEquals(19, weeks.getAdapter().getCount());
            weeks.performItemClick(weeks.getAdapter().getView(12, null, weeks), 12, 12);
            Shadows.shadowOf(f).receiveResult(sel[0], Shadows.shadowOf(s).getResultCode(), Shadows.shadowOf(s).getResultIntent());
            assertEquals("2016-2017学年第一学期第13周", text(f, R.id.spReportWeeklyF));
            click(f, R.id.tvReportWeeklyOk);
        });
        waitFor(() -> rows(weekly, R.id.lvMyReport, R.id.tvWeekOfYear).equals("第13周"));

        AS0042 monthly = reports(a, R.id.tbThreeButton, R.id.tvMonth);
        assertEquals("201611,201610", rows(monthly, R.id.lvMyReport, R.id.tvMonth));
        filter(monthly, R.id.llAs0042PrcDate, AS0042FilterMonthly.class, f -> {
            // Month 9 is October, and from and to fall in the same month, so only that month's
            // report remains.
            pickDate(f, R.id.tvReportMonthlyF, 2016, 9, 1);
            pickDate(f, R.id.tvReportMonthlyT, 2016, 9, 1);
            click(f, R.id.tvReportMonthlyOk);
        });
        waitFor(() -> rows(monthly, R.id.lvMyReport, R.id.tvMonth).equals("201610"));
        filter(monthly, R.id.llAs0042EvaluateStatus, AS0042FilterStatus.class, f -> click(f, R.id.llCmpEvaluateYes));
        // With no matching report, the list shows its no-data text instead of rows.
        waitFor(() -> ((TextView) monthly.findViewById(R.id.tvNoData)).getText().toString().equals("暂无月报。"));
    }

    /** From the list's 新建 to AS0041: chooses the spinner's row, writes, commits; the list reloads on its answer. */
    private static void write(AS0042 list, int row, String content) {
        click(list, R.id.ibAddOrEdit);
        Intent started = Shadows.shadowOf(list).peekNextStartedActivity();
        AS0041 w = next(list, AS0041.class);
        ((Spinner) w.findViewById(R.id.spDayWeekMonth)).setSelection(row);
        type(w, R.id.etContents, content);
        click(w, R.id.btnAddOrEdit);
        // The editor finishes itself only after the server has accepted the report, so this waits
        // for that round trip.
        waitFor(w::isFinishing);
        // Handing the editor's result back makes the list reload.
        Shadows.shadowOf(list).receiveResult(started, Shadows.shadowOf(w).getResultCode(), Shadows.shadowOf(w).getResultIntent());
    }

    @Test
    public void newDailyAndWeeklyReportsShowInTheirLists() {
        AS0040 a = openInternship(login());
        AS0042 daily = reports(a, R.id.tbOneButton, R.id.tvDate);
        click(daily, R.id.ibAddOrEdit);
        AS0041 empty = next(daily, AS0041.class);
        assertEquals("2017-01-15 Sunday", text(empty, R.id.tvSpinnerNm));
        // An empty commit shows its error as the content field's hint and leaves the editor open.
        click(empty, R.id.btnAddOrEdit);
        assertEquals("日报内容不能为空", ((EditText) empty.findViewById(R.id.etContents)).getHint().toString());
        assertFalse(empty.isFinishing());
        // Spinner row 41 writes a report for a date newer than every existing one, so it comes
        // first in the list.
        write(daily, 41, "完成用户列表页面的开发。");
        waitFor(() -> rows(daily, R.id.lvMyReport, R.id.tvDate).startsWith("2016-12-05,2016-12-02"));
        // The new report's text is the first row's comment.
        assertEquals("完成用户列表页面的开发。", rows(daily, R.id.lvMyReport, R.id.tvPrcComment).split(",")[0]);

        AS0042 weekly = reports(a, R.id.tbTwoButton, R.id.tvWeekOfYear);
        // Spinner row 5 is week 14, one past the newest existing weekly report.
        write(weekly, 5, "本周完成了用户管理模块。");
        waitFor(() -> rows(weekly, R.id.lvMyReport, R.id.tvWeekOfYear).equals("第14周,第13周,第12周"));
        assertEquals("(2016-12-05 ~ 2016-12-11)", rows(weekly, R.id.lvMyReport, R.id.tvStartEndDay).split(",")[0]);
    }

    @Test
    public void readReportDownloadOpenAttachmentAndShare() throws Exception {
        AS0042 daily = reports(openInternship(login()), R.id.tbOneButton, R.id.tvDate);
        ListView lv = (ListView) daily.findViewById(R.id.lvMyReport);
        // The row is found by its date text rather than by a fixed position.
        int row = java.util.Arrays.asList(rows(daily, R.id.lvMyReport, R.id.tvDate).split(",")).indexOf("2016-12-01");
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        AS0043 r = next(daily, AS0043.class);
        waitFor(() -> text(r, R.id.tvPrcComment).length() > 0);
        assertEquals("熟悉公司开发流程，搭建开发环境。", text(r, R.id.tvPrcComment));
        assertEquals("很好，继续保持。", text(r, R.id.tvSchRemark));
        assertEquals("张老师", text(r, R.id.tvSchTea));
        // The company's star rating must be exactly 5.
        assertEquals(5f, ((RatingBar) r.findViewById(R.id.rbCompanyRemarkStar)).getRating(), 0);
        // the attachment: downloaded, then opened
        assertEquals("开发环境说明.docx", rows(r, R.id.lvAS0043Attachment, R.id.tvAS0043FileNm));
        ListView files = (ListView) r.findViewById(R.id.lvAS0043Attachment);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        // The attachment is downloaded first. Only then is the view intent started, so the test
        // polls for it.
        waitFor(() -> Shadows.shadowOf(r).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file the intent points at holds the downloaded bytes, read as UTF-8.
        assertEquals("xiaoqi report file env.docx", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), "UTF-8"));
        // share to WeChat
        click(r, R.id.ibAddOrEdit);
        // The share popup appears asynchronously. The wait also requires its WeChat entry, so an
        // older popup is not used.
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tvWeChat) != null);
        popup().getContentView().findViewById(R.id.tvWeChat).performClick();
        // The share parameters are read from ShareSDK's record of the last share.
        assertEquals("实习日报2016-12-01", cn.sharesdk.framework.ShareSDK.getLastShareParams().get("title"));
        assertEquals(backend.url() + "/share/daily/D001.html", cn.sharesdk.framework.ShareSDK.getLastShareParams().get("url"));
    }
}
