/*
 * Drives the circle screens end to end under Robolectric against the per-test backend from
 * AppTest. The tests cover the list with its filters and search, a circle's detail, joining,
 * creating, posts and replies, member review and deletion. Each test logs in, then moves from
 * screen to screen by taking the intent the previous activity started and building that activity
 * itself. It waits with waitFor until background calls repaint the views. A screen started for a
 * result is built on its own, so its result is handed back by hand with receiveResult. Assertions
 * read both the views and the backend's JSON through backend.data("wc0030"), which some tests edit
 * to set up a case.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.fenlatro.xiaoqi.activity.*;
import zenlaria.stu.a.R;

public class CirclesTest extends AppTest {

    /** Logs in and opens the circles from the home screen's 圈子 entry . */
    private static AC0030 circles() {
        Activity home = login();
        click(home, R.id.llCommunity);
        AC0030 list = next(home, AC0030.class);
        // The adapter is read as the sign that the first page came back, so tests that count rows
        // right after circles() see loaded data.
        waitFor(() -> lv(list).getAdapter() != null);
        return list;
    }

    /** Clicks the list footer's 加载更多. */
    private static void loadMore(ListView list) {
        // The footer sits at the adapter's last position, getCount() - 1. A view for it is built
        // anew and its button clicked, so this only works while the footer is still attached,
        // which listsCirclesNewestFirstAndPagesOn shows is no longer so once every row is in.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btnLoadData).performClick();
    }

    private static ListView lv(Activity a) {
        return (ListView) a.findViewById(R.id.lvCommunity);
    }

    /** The titles of the list's rows. */
    private static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        // ListView's adapter counts footers too, so subtracting them leaves only circle rows: with
        // 5 rows and 1 footer the loop reads positions 0 to 4.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            t.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvAc0030Title)).getText().toString());
        }
        return t;
    }

    /** Opens the screen that a started for a result, clicks the view there and hands its result back to a. */
    private static <T extends Activity> T forResult(Activity a, Class<T> cls, int id) {
        // The intent is only peeked here, because next() then takes it and receiveResult needs
        // that same intent to match the request.
        Intent started = shadowOf(a).peekNextStartedActivity();
        T b = next(a, cls);
        click(b, id);
        // The child's result code and data are read from its shadow after the click set them, then
        // delivered to a's onActivityResult.
        shadowOf(a).receiveResult(started, shadowOf(b).getResultCode(),
                shadowOf(b).getResultIntent());
        return b;
    }

    private static void clickInPopup(int id) {
        // The latest popup window tracked by the application shadow is used, so this acts on
        // whichever popup opened last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filtersByTypeAndStatusAndSearchesByWord() {
        AC0030 a = circles();
        // The filter popup stays the latest popup while the type and status screens are picked in
        // turn, and each pick comes back through forResult. The OK row then applies both choices.
        click(a, R.id.tvFilter);
        clickInPopup(R.id.llAc0030Type);
        forResult(a, AC0030FilterType.class, R.id.tvAc0030OutAct);
        clickInPopup(R.id.llAc0030Status);
        forResult(a, AC0030FilterStatus.class, R.id.tvAc0030Close);
        clickInPopup(R.id.tvAc0030Ok);
        // Only one seeded circle matches both picks, so the filtered list shrinks to that single
        // title.
        waitFor(() -> titles(lv(a)).equals(Arrays.asList("读书会")));
        click(a, R.id.etSearch);
        Intent started = shadowOf(a).peekNextStartedActivity();
        Activity search = next(a, CommonSearch.class);
        type(search, R.id.etSearch, "篮球");
        click(search, R.id.ibAddOrEdit);
        // Result code 1 is given directly here instead of being read from the search screen, as
        // the other searches do.
        shadowOf(a).receiveResult(started, 1, shadowOf(search).getResultIntent());
        waitFor(() -> titles(lv(a)).equals(Arrays.asList("篮球社")));
    }

    /** Pages on until the circle shows, then opens its detail AC0031 and waits for it. */
    private static AC0031 detail(AC0030 a, String title) {
        ListView list = lv(a);
        // Each round stores the row count n and waits for more rows than that. A page that adds
        // nothing makes waitFor fail after its 10 s limit instead of looping forever.
        while (!titles(list).contains(title)) {
            int n = titles(list).size();
            loadMore(list);
            waitFor(() -> titles(list).size() > n);
        }
        int i = titles(list).indexOf(title);
        // The position is passed as both position and id, matching how the list's click handler is
        // reached for a plain adapter row.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        AC0031 d = next(a, AC0031.class);
        // The detail fills its title only after its own web call, so waiting on the title also
        // waits for the rest of the detail to load.
        waitFor(() -> text(d, R.id.tvTopicTitle).equals(title));
        return d;
    }



    @Test
    public void showsDetailAndAsksToJoinOnce() {
        AC0031 d = detail(circles(), "摄影爱好者");
        assertEquals("周末去植物园拍照，有一起的吗？", text(d, R.id.tvRespContent));
        assertEquals("加入", text(d, R.id.tvManager));
        // The first tap asks, and the confirm sends the application, which the server stores with
        // approvalFlg "0". A second tap gets the already-applied toast, so the application is not
        // made twice.
        click(d, R.id.tvManager);
        confirm();
        waitFor(() -> "申请成功，请等待圈子创建者审核。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", member("摄影爱好者", "20150101"));
        click(d, R.id.tvManager);
        confirm();
        waitFor(() -> "已申请加入该圈子，请等待审核。".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The member's approvalFlg in the server's data for the circle, or null when not a member. */
    private static String member(String title, String inSchId) {
        // Circles are scanned in order and the first with the title wins. Null comes back both
        // when the circle is missing and when the student isn't among its members.
        for (JsonElement c : backend.data("wc0030").getAsJsonArray("circles")) {
            if (c.getAsJsonObject().get("title").getAsString().equals(title)) {
                for (JsonElement m : c.getAsJsonObject().getAsJsonArray("members")) {
                    if (m.getAsJsonObject().get("inSchId").getAsString().equals(inSchId)) {
                        return m.getAsJsonObject().get("approvalFlg").getAsString();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void createsCircleThatThenShowsFirst() {
        // The date is set after the list has loaded, so only later fetches see it. It needs at
        // least four circles in the data, since index 3 is edited.
        AC0030 a = circles();
        // another circle made the same day
        backend.data("wc0030").getAsJsonArray("circles").get(3).getAsJsonObject()
                .addProperty("createDate", new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
        click(a, R.id.ibAddOrEdit);
        Intent started = shadowOf(a).peekNextStartedActivity();
        Activity create = next(a, AC0032.class);
        // With an empty title the error is shown as the title field's hint, and no confirm dialog
        // opens, which the null latest dialog shows.
        click(create, R.id.btnCommitCircle);
        assertEquals("圈子名称不能为空", ((TextView) create.findViewById(R.id.etTitle)).getHint().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        type(create, R.id.etTitle, "志愿者协会");
        type(create, R.id.etDescription, "周末去社区做志愿服务。");
        click(create, R.id.btnCommitCircle);
        confirm();
        waitFor(create::isFinishing);
        // Result code 4 is handed back to the list. The detail returns the same code after a
        // delete in deletesOwnCircleFromListAndFromDetail.
        shadowOf(a).receiveResult(started, 4, shadowOf(create).getResultIntent());
        waitFor(() -> titles(lv(a)).indexOf("志愿者协会") == 0);
        // The creator is stored as a member with approvalFlg "1", unlike the "0" of a pending
        // applicant.
        assertEquals("1", member("志愿者协会", "20150101"));
    }

    /** The posts of 篮球社, AC0033, opened from its detail. */
    private static AC0033 posts() {
        AC0031 d = detail(circles(), "篮球社");
        click(d, R.id.llAC0031Middle);
        AC0033 p = next(d, AC0033.class);
        // The null check comes first so the wait doesn't throw before the post list view exists.
        waitFor(() -> p.findViewById(R.id.lvCommunityResp) != null && ((ListView) p.findViewById(R.id.lvCommunityResp)).getAdapter() != null);
        return p;
    }

    /** The row of the list whose view with that id shows the text. */
    private static View row(Activity a, int listId, int id, String text) {
        // The first matching row is returned and footers are skipped. Null means no shown row has
        // that text, which tests use to assert absence.
        ListView list = (ListView) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(id)).getText().toString().equals(text)) {
                return v;
            }
        }
        return null;
    }

    /** Writes in the comment popup that the screen opened and sends it. */
    private static void comment(String text) {
        // The comment box lives in the latest popup window, so this must follow the tap that
        // opened it.
        View popup = shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.etComment)).setText(text);
        popup.findViewById(R.id.btnSendComment).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postsInCircleAndUpvotesPost() {
        AC0033 p = posts();
        click(p, R.id.ibAddOrEdit);
        comment("明天加练投篮");
        waitFor(() -> row(p, R.id.lvCommunityResp, R.id.tvRespContent, "明天加练投篮") != null);
        View post = row(p, R.id.lvCommunityResp, R.id.tvRespContent, "本周五下午四点训练，别迟到。");
        // The seeded post starts with one upvote, and tapping the count raises it to 2 through the
        // server.
        assertEquals("1", ((TextView) post.findViewById(R.id.tvRespUpvoteTimes)).getText().toString());
        post.findViewById(R.id.tvRespUpvoteTimes).performClick();
        waitFor(() -> ((TextView) row(p, R.id.lvCommunityResp, R.id.tvRespContent, "本周五下午四点训练，别迟到。")
                .findViewById(R.id.tvRespUpvoteTimes)).getText().toString().equals("2"));
        // six posts: the first one is on page 2
        for (String text : new String[] {"周六比赛", "记得带水", "换场地了", "教练来了"}) {
            // Newest posts come first, so each of these four pushes the seeded post further down.
            // With five per page it falls to page 2 and is absent until loadMore fetches it.
            click(p, R.id.ibAddOrEdit);
            comment(text);
            waitFor(() -> row(p, R.id.lvCommunityResp, R.id.tvRespContent, text) != null);
        }
        assertEquals(null, row(p, R.id.lvCommunityResp, R.id.tvRespContent, "本周五下午四点训练，别迟到。"));
        loadMore((ListView) p.findViewById(R.id.lvCommunityResp));
        waitFor(() -> row(p, R.id.lvCommunityResp, R.id.tvRespContent, "本周五下午四点训练，别迟到。") != null);
    }

    @Test
    public void readsAndWritesRepliesToPost() {
        AC0033 p = posts();
        row(p, R.id.lvCommunityResp, R.id.tvRespContent, "本周五下午四点训练，别迟到。").findViewById(R.id.tvReplyRespButton).performClick();
        Activity r = next(p, AC0034.class);
        waitFor(() -> ((ListView) r.findViewById(R.id.lvCommunityReply)).getAdapter() != null);
        // The seeded reply shows its author's name from the server's data.
        assertEquals("王芳", ((TextView) row(r, R.id.lvCommunityReply, R.id.tvRespContent, "收到").findViewById(R.id.tvRespName)).getText().toString());
        click(r, R.id.ibAddOrEdit);
        comment("我也去");
        waitFor(() -> row(r, R.id.lvCommunityReply, R.id.tvRespContent, "我也去") != null);
        // A reply written here carries the logged-in student's name.
        assertEquals("李小明", ((TextView) row(r, R.id.lvCommunityReply, R.id.tvRespContent, "我也去").findViewById(R.id.tvRespName)).getText().toString());
    }

    @Test
    public void replyCountOfAPostStopsAt99Plus() {
        // The first reply of the circle's first post is added again until there are 99. The same
        // JsonElement is added each time, which is enough for counting.
        for (JsonElement c : backend.data("wc0030").getAsJsonArray("circles")) {
            if (c.getAsJsonObject().get("title").getAsString().equals("篮球社")) {
                com.google.gson.JsonArray replies = c.getAsJsonObject().getAsJsonArray("posts").get(0).getAsJsonObject().getAsJsonArray("replies");
                while (replies.size() < 99) {
                    replies.add(replies.get(0));
                }
            }
        }
        AC0033 p = posts();
        String post = "本周五下午四点训练，别迟到。";
        row(p, R.id.lvCommunityResp, R.id.tvRespContent, post).findViewById(R.id.tvRespReplyTimes).performClick();
        comment("第一百条");
        // The reply sent from the popup makes 100, which the count shows as "99+" instead of the
        // number.
        waitFor(() -> ((TextView) row(p, R.id.lvCommunityResp, R.id.tvRespContent, post).findViewById(R.id.tvRespReplyTimes)).getText().toString().equals("99+"));
        // The button for reading replies stays visible when the count is capped.
        assertEquals(View.VISIBLE, row(p, R.id.lvCommunityResp, R.id.tvRespContent, post).findViewById(R.id.tvReplyRespButton).getVisibility());
    }

    @Test
    public void acceptsApplicantAndRemovesMember() {
        AC0031 d = detail(circles(), "篮球社");
        // On a circle the student created, tvManager opens member management instead of asking to
        // join.
        click(d, R.id.tvManager);
        Activity m = next(d, AC0035.class);
        waitFor(() -> ((ListView) m.findViewById(R.id.lvAc036EnrollList)).getAdapter() != null);
        // Accepting the only applicant empties the pending list and sets the member's approvalFlg
        // to "1".
        row(m, R.id.lvAc036EnrollList, R.id.tvAc0036Name, "张伟").findViewById(R.id.rlAgree).performClick();
        waitFor(() -> "暂无待审核的成员".equals(text(m, R.id.tvNoData)));
        assertEquals("1", member("篮球社", "20150103"));
        // After the left button the same list view shows the members, with the creator's row
        // marked as such.
        click(m, R.id.tbLeftButton);
        waitFor(() -> row(m, R.id.lvAc036EnrollList, R.id.tvAc0036Name, "王芳") != null);
        assertTrue(row(m, R.id.lvAc036EnrollList, R.id.tvAc0036Name, "李小明(创建者)") != null);
        row(m, R.id.lvAc036EnrollList, R.id.tvAc0036Name, "王芳").findViewById(R.id.rlRefuse).performClick();
        confirm();
        // Refusing a member, once confirmed, removes the row and deletes the membership from the
        // data, so member() returns null.
        waitFor(() -> row(m, R.id.lvAc036EnrollList, R.id.tvAc0036Name, "王芳") == null);
        assertEquals(null, member("篮球社", "20150102"));
    }

    /** The circle's delFlg in the server's data. */
    private static String delFlg(String title) {
        // Null comes back when no circle has the title.
        for (JsonElement c : backend.data("wc0030").getAsJsonArray("circles")) {
            if (c.getAsJsonObject().get("title").getAsString().equals(title)) {
                return c.getAsJsonObject().get("delFlg").getAsString();
            }
        }
        return null;
    }

    @Test
    public void deletesOwnCircleFromListAndFromDetail() {
        AC0030 a = circles();
        // Only a circle the student created shows a delete icon. Another's row keeps it gone.
        View del = row(a, R.id.lvCommunity, R.id.tvAc0030Title, "编程学习小组").findViewById(R.id.ivAc0030Delete);
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.GONE, row(a, R.id.lvCommunity, R.id.tvAc0030Title, "吉他社").findViewById(R.id.ivAc0030Delete).getVisibility());
        del.performClick();
        confirm();
        // A delete from the list sets delFlg "1" on the server but keeps the row, now without its
        // delete icon.
        waitFor(() -> "1".equals(delFlg("编程学习小组")) && row(a, R.id.lvCommunity, R.id.tvAc0030Title, "编程学习小组") != null
                && row(a, R.id.lvCommunity, R.id.tvAc0030Title, "编程学习小组").findViewById(R.id.ivAc0030Delete).getVisibility() == View.GONE);
        AC0031 d = detail(a, "动漫社");
        click(d, R.id.tvClose);
        confirm();
        waitFor(d::isFinishing);
        assertEquals("1", delFlg("动漫社"));
        // Closing from the detail finishes it with result code 4, the code the list takes for a
        // refresh.
        assertEquals(4, shadowOf(d).getResultCode());
    }

    @Test
    public void listsCirclesNewestFirstAndPagesOn() {
        AC0030 a = circles();
        ListView list = lv(a);
        // The first page holds five circles plus the load-more footer.
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        int all = backend.data("wc0030").getAsJsonArray("circles").size();
        loadMore(list);
        // Once all circles are in, the footer is removed, so the adapter count equals the number
        // of circles in the data.
        waitFor(() -> list.getAdapter().getCount() == all);
        assertEquals(0, list.getFooterViewsCount());
        // Newer circles come first, so the earlier index means the later creation in the seeded
        // data.
        assertTrue(titles(list).indexOf("吉他社") < titles(list).indexOf("篮球社"));
    }
}
