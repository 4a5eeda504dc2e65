/*
 * Robolectric tests that drive the activity screens as a user would: log in, open the list from
 * the home menu, click views and check rendered rows and toasts. Before each test, the acts and
 * members that backend.data returns for "wc0040" are reset from the stub file. This keeps joins,
 * creations and deletions from carrying over into other tests. The helpers read rows by building
 * adapter views with getView and exclude footers. forResult and the close test pass results back
 * with receiveResult rather than relying on the started screen to return them.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.com.fenlatro.xiaoqi.activity.AC0040;
import cn.com.fenlatro.xiaoqi.activity.AC0041;
import cn.com.fenlatro.xiaoqi.activity.AC0042;
import cn.com.fenlatro.xiaoqi.activity.AC0043;
import cn.com.fenlatro.xiaoqi.activity.AC0044;
import cn.com.fenlatro.xiaoqi.activity.AC0040FilterDate;
import cn.com.fenlatro.xiaoqi.activity.AC0040FilterStatus;
import cn.com.fenlatro.xiaoqi.activity.AC0040FilterType;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import zenlaria.stu.a.R;

/** Activities: the list AC0040 with its filters, detail AC0041, members AC0042, creating AC0043, managing AC0044. */
public class ActivitiesTest extends AppTest {

    /** Each test starts from the data file as it is written. */
    @Before
    public void freshData() throws Exception {
        // The path is relative to the working directory. Only the "acts" and "members" keys are
        // replaced, and the rest of that object is kept.
        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/wc0040.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = backend.data("wc0040");
        data.add("acts", file.get("acts"));
        data.add("members", file.get("members"));
    }

    /**
     * The first page shows five rows with the load-more footer at position 5. Clicking the footer
     * row itself starts no screen. Its button appends two more rows, and the footer is then
     * removed.
     */
    @Test
    public void listsActivitiesNewestFirstAndLoadsTheNextPage() {
        AC0040 list = open();
        ListView lv = list.findViewById(R.id.lvActivity);
        assertEquals(List.of("摄影作品展", "英语角", "校园环保志愿行", "Android开发兴趣小组", "图书馆读书分享会"), titles(list));
        assertEquals("共2人加入", row(list, 2, R.id.tvTimes));
        View footer = lv.getAdapter().getView(5, null, lv);
        lv.performItemClick(footer, 5, 5); // the footer row beside its button opens nothing
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
        footer.findViewById(R.id.btnLoadData).performClick();
        waitFor(() -> titles(list).size() == 7);
        assertEquals(List.of("编程马拉松", "迎新篮球友谊赛"), titles(list).subList(5, 7));
        assertEquals(0, lv.getFooterViewsCount());
    }

    @Test
    public void filtersByTypeDatesAndStatusAndSearchesByTitle() {
        AC0040 list = open();
        // Each filter screen is opened from the popup and its result returned to the list. Nothing
        // changes until the popup's Ok button is pressed.
        forResult(list, popup(list, R.id.llAc0040Type), AC0040FilterType.class, t -> click(t, R.id.tvAc0040CreateAct));
        forResult(list, popup(list, R.id.llAc0040Date), AC0040FilterDate.class, d -> {
            // A start date after the end date is refused with a toast, and the valid range is then
            // entered on the same screen.
            dates(d, "2030-12-31", "2030-01-01");
            assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
            dates(d, "2030-03-01", "2030-09-30");
        });
        popup(list, R.id.tvAc0040Ok).performClick();
        waitFor(() -> titles(list).equals(List.of("摄影作品展", "Android开发兴趣小组")));

        // The second round resets the type to all and combines a date range with a status.
        forResult(list, popup(list, R.id.llAc0040Type), AC0040FilterType.class, t -> click(t, R.id.tvAc0040All));
        forResult(list, popup(list, R.id.llAc0040Date), AC0040FilterDate.class, d -> dates(d, "2016-11-01", "2016-11-30"));
        forResult(list, popup(list, R.id.llAc0040Status), AC0040FilterStatus.class, t -> click(t, R.id.tvAc0040OverTime));
        popup(list, R.id.tvAc0040Ok).performClick();
        waitFor(() -> titles(list).equals(List.of("迎新篮球友谊赛")));

        forResult(list, list.findViewById(R.id.etSearch), CommonSearch.class, c -> {
            type(c, R.id.etSearch, "英语");
            click(c, R.id.ibAddOrEdit);
        });
        waitFor(() -> titles(list).equals(List.of("英语角")));
        // the search clears the status and date filters: filtering again keeps the title only
        popup(list, R.id.tvAc0040Ok).performClick();
        // The condition accepts either a hidden list or a single row. The assertion after it still
        // requires the searched title to be that row.
        waitFor(() -> list.findViewById(R.id.lvActivity).getVisibility() == View.GONE || titles(list).size() == 1);
        assertEquals(List.of("英语角"), titles(list));
    }

    /**
     * Joining an activity with one member succeeds, and reopening its detail shows the exit label.
     * Joining a full activity is refused.
     */
    @Test
    public void showsTheDetailAndJoinsButNotWhenFull() {
        AC0040 list = open();
        AC0041 detail = detail(list, "图书馆读书分享会");
        assertEquals("(1)", text(detail, R.id.tvPeopleNum));
        assertEquals("王芳(创建者)", text(detail, R.id.tvAc0041Name));
        assertEquals("加入", text(detail, R.id.tvManagerOrJoinOrExit));
        click(detail, R.id.tvManagerOrJoinOrExit);
        confirm();
        waitFor(() -> "报名成功，请等待发起人审核。".equals(ShadowToast.getTextOfLatestToast()));
        // The detail is opened again from the list so that its button reflects the new state.
        assertEquals("退出", text(detail(list, "图书馆读书分享会"), R.id.tvManagerOrJoinOrExit));

        AC0041 full = detail(list, "校园环保志愿行");
        click(full, R.id.tvManagerOrJoinOrExit);
        confirm();
        // This is checked right after confirm with no waitFor, so the refusal has to be shown
        // without waiting for a background load.
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsWhoJoinedWithTheCreatorMarked() {
        AC0041 detail = detail(open(), "校园环保志愿行");
        click(detail, R.id.tvPeopleNum);
        AC0042 people = next(detail, AC0042.class);
        ListView lv = people.findViewById(R.id.lvPeopleList);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("王芳(创建者)", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvAc0036Name)).getText());
        assertEquals("张伟", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvAc0036Name)).getText());
    }

    /**
     * A first submit with only a title is rejected. The form stays open and shows its messages in
     * the begin-date text and the content hint. Once it is complete, the form finishes and the new
     * activity becomes the first row with one member.
     */
    @Test
    public void createsAnActivityOnceItsFormIsFilledAndShowsItFirst() {
        AC0040 list = open();
        forResult(list, list.findViewById(R.id.ibAddOrEdit), AC0043.class, form -> {
            type(form, R.id.etActTitle, "春季招聘讲座");
            click(form, R.id.btnCommitAct);
            confirm();
            assertEquals("开始日期不能为空", text(form, R.id.tvBeginDate));
            assertEquals("活动内容不能为空", ((TextView) form.findViewById(R.id.etActContent)).getHint());
            assertFalse(form.isFinishing());
            type(form, R.id.etActContent, "企业HR介绍春季招聘岗位。");
            type(form, R.id.etPersonLimit, "20");
            // For a date field the second number is ignored. Here the deadline is day 5 and its
            // time is 18:00.
            pick(form, R.id.tvEnrollDeadLineDate, 5, 0);
            pick(form, R.id.tvEnrollDeadLineTime, 18, 0);
            // Begin day 10; the 9 is unused because this is a date field.
            pick(form, R.id.tvBeginDate, 10, 9);
            pick(form, R.id.tvBeginTime, 9, 0);
            pick(form, R.id.tvEndDate, 10, 0);
            pick(form, R.id.tvEndTime, 17, 0);
            click(form, R.id.btnCommitAct);
            confirm();
            waitFor(form::isFinishing);
        });
        waitFor(() -> !titles(list).isEmpty() && titles(list).get(0).equals("春季招聘讲座"));
        assertEquals("共1人加入", row(list, 0, R.id.tvTimes));
        AC0041 detail = detail(list, "春季招聘讲座");
        assertEquals("2030-01-10", text(detail, R.id.tvBeginDate));
        assertEquals("18:00", text(detail, R.id.tvEnrollDeadLineTime));
    }

    /**
     * The manage screen first lists pending applicants. Approving the only one empties that list
     * and shows the no-data text. The left title button then switches the same ListView to
     * members, where a refusal, once confirmed, removes the approved member.
     */
    @Test
    public void approvesAnApplicantThenRemovesTheMember() {
        AC0041 detail = detail(open(), "Android开发兴趣小组");
        assertEquals("(1)", text(detail, R.id.tvPeopleNum));
        click(detail, R.id.tvManagerOrJoinOrExit);
        AC0044 manage = next(detail, AC0044.class);
        ListView lv = manage.findViewById(R.id.lvAc044EnrollList);
        waitFor(() -> names(lv).equals(List.of("王芳")));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivAc0036Agree).performClick();
        waitFor(() -> names(lv).isEmpty());
        assertEquals("暂无待审核的成员", text(manage, R.id.tvNoData));

        // names(lv) is reused, so the member list must appear in the same ListView.
        click(manage, R.id.tbLeftButton);
        waitFor(() -> names(lv).equals(List.of("李小明(创建者)", "王芳")));
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivAc0036Refuse).performClick();
        confirm();
        waitFor(() -> names(lv).equals(List.of("李小明(创建者)")));
    }

    /**
     * Only the first row, the user's own activity, shows the delete icon. After deleting it the
     * list shows five rows again, the last coming from the next page. Closing an activity from its
     * detail finishes the detail. Its result, handed back to the list, reloads the list without
     * that activity.
     */
    @Test
    public void deletesOwnActivityFromTheListAndClosesOneFromItsDetail() {
        AC0040 list = open();
        ListView lv = list.findViewById(R.id.lvActivity);
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.ivAc0030Delete).getVisibility());
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivAc0030Delete).performClick();
        confirm();
        waitFor(() -> titles(list).equals(List.of("英语角", "校园环保志愿行", "Android开发兴趣小组", "图书馆读书分享会", "编程马拉松")));

        AC0041 detail = detail(list, "Android开发兴趣小组");
        click(detail, R.id.tvClose);
        confirm();
        waitFor(detail::isFinishing);
        // The detail's own intent serves as the request, together with whatever result code and
        // data it set.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> titles(list).equals(List.of("英语角", "校园环保志愿行", "图书馆读书分享会", "编程马拉松", "迎新篮球友谊赛")));
    }

    /** Logs in and opens the activities from the home screen's menu, as a user does. */
    private static AC0040 open() {
        AS0010 home = login();
        click(home, R.id.llActivity);
        AC0040 list = next(home, AC0040.class);
        waitFor(() -> !titles(list).isEmpty());
        return list;
    }

    /** Clicks the list's row with that title: the detail, loaded. */
    private static AC0041 detail(AC0040 list, String title) {
        // The click uses the row's index in titles, so the title must be present; indexOf returns
        // -1 otherwise.
        ListView lv = list.findViewById(R.id.lvActivity);
        int i = titles(list).indexOf(title);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        AC0041 detail = next(list, AC0041.class);
        // Waiting for the title makes sure the detail has loaded its data before the caller reads
        // it.
        waitFor(() -> text(detail, R.id.tvAc0041Title).equals(title));
        return detail;
    }


    private static List<String> names(ListView lv) {
        List<String> names = new ArrayList<>();
        // The adapter is re-checked on each pass, so a list without an adapter yields an empty
        // list instead of throwing. Footer rows are excluded.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvAc0036Name)).getText().toString());
        }
        return names;
    }

    private static List<String> titles(AC0040 list) {
        ListView lv = list.findViewById(R.id.lvActivity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            titles.add(row(list, i, R.id.tvAc0030Title));
        }
        return titles;
    }

    /**
     * This always reads lvActivity, whatever the activity, and builds a fresh row view with
     * getView instead of using the on-screen children.
     */
    private static String row(Activity a, int i, int id) {
        ListView lv = a.findViewById(R.id.lvActivity);
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /** Opens the filter popup and answers its view with that id. */
    private static View popup(AC0040 list, int id) {
        // Each call clicks the filter view again and reads the most recent popup's content view.
        click(list, R.id.tvFilter);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Sets both date fields' text directly, without the pickers, then presses the dialog's Ok.
     */
    private static void dates(Activity d, String from, String to) {
        ((TextView) d.findViewById(R.id.tvCreateDateF)).setText(from);
        ((TextView) d.findViewById(R.id.tvCreateDateT)).setText(to);
        click(d, R.id.tvAc0040DateOk);
    }

    /** Clicks the view, lets the test act on the screen it starts for a result, and hands the result back. */
    private static <T extends Activity> void forResult(Activity from, View trigger, Class<T> cls, Consumer<T> act) {
        // The main looper is idled so the click's posted work runs and the started intent is
        // recorded.
        trigger.performClick();
        ShadowLooper.idleMainLooper();
        // The intent is captured before next(), so it can be passed back as the request.
        Intent started = shadowOf(from).peekNextStartedActivity();
        T t = next(from, cls);
        act.accept(t);
        // Idling again lets the screen's finish and setResult settle before their values are read.
        ShadowLooper.idleMainLooper();
        shadowOf(from).receiveResult(started, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    /** Picks in the date (day of January 2030) or time (hour, minute) dialog that clicking the view opens. */
    private static void pick(Activity a, int id, int dayOrHour, int minute) {
        // The click is expected to open a DatePickerDialog or a TimePickerDialog. Month 0 is
        // January, because Calendar months count from zero.
        click(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof DatePickerDialog) {
            ((DatePickerDialog) d).updateDate(2030, 0, dayOrHour);
        } else {
            ((TimePickerDialog) d).updateTime(dayOrHour, minute);
        }
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

}
