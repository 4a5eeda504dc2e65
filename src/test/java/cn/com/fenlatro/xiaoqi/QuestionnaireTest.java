/*
 * Drives the questionnaire screens end to end under Robolectric. It logs in, opens the AC0100 list
 * from the home screen's llQuestion entry, and checks paging, the tbRightButton and tbMiddleButton
 * filters, search through CommonSearch, the AC0101 detail and answering in AC0102. Helpers read
 * row titles from the list adapter's Map items, adding the "[已答]" suffix to answered ones. They
 * compare whole lists in order, so a test fails if any row is added, missing or out of order. The
 * answering test writes a reply into the shared backend data and removes it again at its end.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.com.fenlatro.xiaoqi.activity.AC0100;
import cn.com.fenlatro.xiaoqi.activity.AC0101;
import cn.com.fenlatro.xiaoqi.activity.AC0102;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import zenlaria.stu.a.R;

public class QuestionnaireTest extends AppTest {


    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static List<String> titles(AC0100 a) {
        List<String> titles = new ArrayList<>();
        ListView lv = list(a, R.id.lvQuery);
        // The adapter check gives an empty list until the list has an adapter, and adapter items
        // that are not Maps are skipped rather than failing the cast.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof Map) {
                Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(i);
                // A row counts as answered when doneAns is non-empty: a queryname of "图书馆开放时间调查"
                // with a non-empty doneAns gives "图书馆开放时间调查[已答]", and an empty one gives just the
                // name.
                titles.add(row.get("queryname") + (row.get("doneAns").toString().isEmpty() ? "" : "[已答]"));
            }
        }
        return titles;
    }

    private static void waitForTitles(AC0100 a, String... expected) {
        // The condition rebuilds titles(a) each time it is evaluated, so rows that arrive later
        // are seen; the comparison is exact and ordered.
        waitFor(() -> titles(a).equals(Arrays.asList(expected)));
    }

    private static AC0100 openQuestionnaires() {
        AS0010 home = login();
        click(home, R.id.llQuestion);
        AC0100 a = next(home, AC0100.class);
        // Returns only once the list has an adapter, so callers can read rows straight away.
        waitFor(() -> list(a, R.id.lvQuery).getAdapter() != null);
        return a;
    }

    @Test
    public void listsAllJoinedAndNotJoinedWithPaging() {
        AC0100 a = openQuestionnaires();
        waitForTitles(a, "食堂满意度调查", "图书馆开放时间调查[已答]", "软件技术专业课程反馈");
        ListView lv = list(a, R.id.lvQuery);
        // btnLoadData is found inside the list itself; clicking it adds the second page's single
        // title, after which the list has no footer left.
        lv.findViewById(R.id.btnLoadData).performClick();
        waitForTitles(a, "食堂满意度调查", "图书馆开放时间调查[已答]", "软件技术专业课程反馈", "宿舍网络使用情况调查");
        assertEquals(0, lv.getFooterViewsCount());
        // tbRightButton narrows the list to answered questionnaires only, and tbMiddleButton to
        // the unanswered ones.
        click(a, R.id.tbRightButton);
        waitForTitles(a, "图书馆开放时间调查[已答]");
        click(a, R.id.tbMiddleButton);
        waitForTitles(a, "食堂满意度调查", "软件技术专业课程反馈", "宿舍网络使用情况调查");
    }

    /** Searches for the title, or goes back from the search screen when it is null. */
    private static void search(AC0100 a, String title) {
        click(a, R.id.ibAddOrEdit);
        // The started intent is captured before next(...) so it can be passed to receiveResult,
        // since Robolectric does not deliver a finished activity's result to its caller by itself.
        Intent started = Shadows.shadowOf(a).peekNextStartedActivity();
        CommonSearch s = next(a, CommonSearch.class);
        click(s, R.id.ibAddOrEdit); // nothing typed: stays
        assertFalse(s.isFinishing());
        if (title == null) {
            s.onBackPressed();
        } else {
            type(s, R.id.etSearch, title);
            click(s, R.id.ibAddOrEdit);
        }
        // Whether CommonSearch ended by a typed search or by back press, its result code and
        // intent go to AC0100's result handling.
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(s).getResultCode(), Shadows.shadowOf(s).getResultIntent());
    }

    @Test
    public void searchesByTitle() {
        AC0100 a = openQuestionnaires();
        // Three rows on the first page and four after loading the second, so the back press below
        // is seen to reset paging.
        waitFor(() -> titles(a).size() == 3);
        list(a, R.id.lvQuery).findViewById(R.id.btnLoadData).performClick();
        waitFor(() -> titles(a).size() == 4);
        search(a, null); // back from the search: the list from its first page again
        waitForTitles(a, "食堂满意度调查", "图书馆开放时间调查[已答]", "软件技术专业课程反馈");
        search(a, "课程");
        waitForTitles(a, "软件技术专业课程反馈");
        // A word that matches nothing leaves no rows and shows tvNoData instead.
        search(a, "考试");
        waitFor(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关问卷", text(a, R.id.tvNoData));
    }

    private static AC0101 openInfo(AC0100 a, int row) {
        ListView lv = list(a, R.id.lvQuery);
        // The row view is built fresh from the adapter, and the same row value is passed as both
        // position and id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        AC0101 info = next(a, AC0101.class);
        // Waiting for a non-empty tvQueryName keeps the assertions from reading the screen before
        // it is filled.
        waitFor(() -> !text(info, R.id.tvQueryName).isEmpty());
        return info;
    }

    @Test
    public void showsQuestionnaireInformation() {
        AC0100 a = openQuestionnaires();
        waitFor(() -> titles(a).size() == 3);
        AC0101 info = openInfo(a, 0);
        assertEquals("食堂满意度调查", text(info, R.id.tvQueryName));
        assertEquals("3题", text(info, R.id.tvQuestionCount));
        assertEquals("请对本学期食堂的饭菜与服务做出评价。", text(info, R.id.tvQueryContent));
        assertEquals("2016-12-20", text(info, R.id.tvEnd));
    }

    private static View row(AC0102 q, int i) {
        ListView lv = list(q, R.id.lvQuestion);
        // A fresh view is built on each call, so it shows the adapter's current state for row i,
        // including checked options.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static AC0102 start(AC0101 info) {
        click(info, R.id.ibStartAnswer);
        AC0102 q = next(info, AC0102.class);
        waitFor(() -> list(q, R.id.lvQuestion).getAdapter() != null);
        return q;
    }

    @Test
    public void answersQuestionnaireWhichThenShowsAsJoinedWithItsAnswers() {
        AC0100 a = openQuestionnaires();
        waitFor(() -> titles(a).size() == 3);
        AC0102 q = start(openInfo(a, 0));
        assertEquals("1.你最常去哪个食堂？", text(q, R.id.tvQueryName));
        RadioGroup choices = (RadioGroup) row(q, 0).findViewById(R.id.rgQueRadioGroup);
        assertEquals("二食堂", ((RadioButton) choices.getChildAt(1)).getText().toString());
        click(q, R.id.btnNextQuestion); // nothing chosen: refused
        assertEquals("请先回答本题", ShadowToast.getTextOfLatestToast());
        assertEquals("1.你最常去哪个食堂？", text(q, R.id.tvQueryName));
        // Choosing the second option, "二食堂", lets btnNextQuestion move on.
        choices.getChildAt(1).performClick();
        click(q, R.id.btnNextQuestion);
        assertEquals("2.你希望改进哪些方面？", text(q, R.id.tvQueryName));
        assertEquals(4, list(q, R.id.lvQuestion).getAdapter().getCount());
        // Options 0 and 2 are ticked and option 1 is left clear, which the checks on the saved
        // answers rely on.
        row(q, 0).findViewById(R.id.chkQueCheckBox).performClick();
        row(q, 2).findViewById(R.id.chkQueCheckBox).performClick();
        click(q, R.id.btnNextQuestion);
        assertEquals("3.其他意见和建议", text(q, R.id.tvQueryName));
        // On the last question btnNextQuestion reads "提交", and its click submits and finishes
        // AC0102.
        assertEquals("提交", text(q, R.id.btnNextQuestion));
        type(q, R.id.etQuestion, "希望增加早餐品种");
        click(q, R.id.btnNextQuestion);
        waitFor(q::isFinishing);

        click(a, R.id.tbRightButton);
        // The answered filter now also lists the questionnaire just submitted, at the top.
        waitForTitles(a, "食堂满意度调查[已答]", "图书馆开放时间调查[已答]");
        AC0101 info = openInfo(a, 0);
        // For an answered questionnaire the start button reads "查看答案" and opens AC0102 showing the
        // saved answers.
        assertEquals("查看答案", text(info, R.id.ibStartAnswer));
        AC0102 view = start(info);
        choices = (RadioGroup) row(view, 0).findViewById(R.id.rgQueRadioGroup);
        assertTrue(((RadioButton) choices.getChildAt(1)).isChecked());
        click(view, R.id.btnNextQuestion);
        assertTrue(((CheckBox) row(view, 2).findViewById(R.id.chkQueCheckBox)).isChecked());
        assertFalse(((CheckBox) row(view, 1).findViewById(R.id.chkQueCheckBox)).isChecked());
        click(view, R.id.btnNextQuestion);
        assertEquals("希望增加早餐品种", text(view, R.id.etQuestion));
        // Relies on the submission having appended its reply at the end of wc0100's replies array.
        JsonArray replies = backend.data("wc0100").getAsJsonArray("replies");
        replies.remove(replies.size() - 1); // the server's data as the other tests expect it
    }
}
