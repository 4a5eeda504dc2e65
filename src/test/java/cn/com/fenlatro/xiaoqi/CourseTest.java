/*
 * Drives the course screens under Robolectric against the per-test backend. The tests cover the
 * paged course list with its banner, search and major filter, a course's detail tabs, lesson
 * playback with study-time logging, favourites, likes, downloads, sharing, and comments with
 * replies. Detail screens are built through an ActivityController, so a test can later pause, stop
 * and destroy one. The video service is registered by hand before each setup so the screen's bind
 * reaches it. Tests wait on view text or on the backend's JSON, such as wc0090's studyLogs,
 * because server calls finish in the background.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.google.gson.JsonArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0084;
import cn.com.fenlatro.xiaoqi.activity.AC0090;
import cn.com.fenlatro.xiaoqi.activity.AC0091;
import cn.com.fenlatro.xiaoqi.activity.AC0092;
import cn.com.fenlatro.xiaoqi.util.videoutil.PlayUtil;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import zenlaria.stu.a.R;

public class CourseTest extends AppTest {

    /** The course list, from the home screen's course entry, loaded. */
    private static AC0090 courses() {
        Activity home = login();
        click(home, R.id.llCourse);
        AC0090 a = next(home, AC0090.class);
        waitFor(() -> list(a, R.id.lvAc0091CourList).getAdapter() != null);
        return a;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The texts of the view id in the list's rows (footer left out). */
    private static String rows(ListView list, int id) {
        // Rows are joined with commas and the footer is left out. An empty list gives an empty
        // string, which lets tests compare a whole page as one string.
        StringBuilder sb = new StringBuilder();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount() - list.getFooterViewsCount(); i++) {
            sb.append(sb.length() == 0 ? "" : ",").append(((TextView) ad.getView(i, null, list).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** The detail of the course at that row of the list, as the list opens it; the video service binds as on a phone. */
    private static ActivityController<AC0091> detail(AC0090 list, int row) {
        ListView lv = list(list, R.id.lvAc0091CourList);
        // The row click starts AC0091. Its intent is taken and built here, so the test keeps the
        // controller for later lifecycle steps.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        ActivityController<AC0091> c = Robolectric.buildActivity(AC0091.class,
                Shadows.shadowOf(list).getNextStartedActivity());
        // This must run before setup, because the bind made while the screen starts needs a
        // registered service.
        player();
        c.setup();
        waitFor(() -> c.get().findViewById(R.id.lvDutyList) != null);
        return c;
    }

    /** A new video service for the next bindService, which plays the lessons' videos of 60 s. */
    private static void player() {
        // Each call creates a new PlayUtil and registers its binder for the PlayUtil component, so
        // the next bindService connects to this instance.
        PlayUtil p = Robolectric.buildService(PlayUtil.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayUtil.class), p.onBind(null));
        for (String r : new String[] {"r101", "r102"}) {
            // Both lesson URLs get a duration of 60000 ms and a 10 ms preparation delay. That
            // duration is what the screen shows as 01:00.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/upload/res/" + r + "_m.mp4"),
                    new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }


    @Test
    public void courseListPagesShowsBannerFiltersByMajorAndSearches() {
        AC0090 a = courses();
        ListView lv = list(a, R.id.lvAc0091CourList);
        // The first page holds five courses followed by the load-more footer.
        assertEquals("Java程序设计,数据库原理,Android开发,网页设计,软件测试", rows(lv, R.id.tvAc0091CourName));
        ViewPager banner = (ViewPager) a.findViewById(R.id.viewPager);
        assertEquals(3, banner.getAdapter().getCount());
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        assertEquals("K001", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("KEY_COURSE_ID"));
        // next page
        lv.findViewById(R.id.btnLoadData).performClick();
        // The sixth course shows only after the second page arrives, and with all rows in, the
        // footer is removed.
        waitFor(() -> rows(lv, R.id.tvAc0091CourName).endsWith("网络营销"));
        assertEquals(0, lv.getFooterViewsCount());
        // search by a teacher's name
        click(a, R.id.ibAddOrEdit);
        Intent started = Shadows.shadowOf(a).peekNextStartedActivity();
        CommonSearch search = next(a, CommonSearch.class);
        type(search, R.id.etSearch, "张伟");
        click(search, R.id.ibAddOrEdit);
        // The search screen's own result code and data are passed on, so the list reloads with the
        // word.
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        waitFor(() -> "Java程序设计,Android开发".equals(rows(lv, R.id.tvAc0091CourName)));
        // filter by major: 电子商务 has no course of 张伟
        click(a, R.id.tvTitle);
        PopupWindow popup = popup();
        ListView majors = (ListView) popup.getContentView().findViewById(R.id.lvListMajorCourses);
        assertEquals("全部专业,软件技术,电子商务", rows(majors, R.id.tvMajorCourses));
        // The first count is the total of the others: 6 = 5 + 1.
        assertEquals("6,5,1", rows(majors, R.id.tvCoursesCount));
        // Picking a major keeps the active search, so the two together find nothing.
        majors.performItemClick(majors.getAdapter().getView(2, null, majors), 2, 2);
        TextView noData = (TextView) a.findViewById(R.id.tvNoData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关课程。", noData.getText().toString());
        // a search that finds rows shows the list again
        click(a, R.id.ibAddOrEdit);
        started = Shadows.shadowOf(a).peekNextStartedActivity();
        search = next(a, CommonSearch.class);
        type(search, R.id.etSearch, "网络营销");
        click(search, R.id.ibAddOrEdit);
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        // A search that matches under the chosen major hides the no-data text and shows the list
        // again.
        waitFor(() -> lv.getVisibility() == View.VISIBLE && "网络营销".equals(rows(lv, R.id.tvAc0091CourName)));
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void courseDetailShowsCatalogIntroductionAndComments() {
        AC0091 d = detail(courses(), 0).get();
        // The title shows the first lesson of the catalog once the detail loads.
        assertEquals("开发环境搭建", text(d, R.id.tvTitle));
        assertEquals("开发环境搭建,第一个程序,类与对象", rows(list(d, R.id.lvDutyList), R.id.tvResItem));
        // The catalog's first row also carries the chapter heading it belongs to.
        assertEquals("第一章 Java入门", rows(list(d, R.id.lvDutyList), R.id.tvDutyItem).split(",")[0]);
        // The left button switches to the introduction tab, which loads its text separately.
        click(d, R.id.btnLeft);
        waitFor(() -> text(d, R.id.tvCourseIntro).contains("面向对象程序设计入门"));
        assertEquals("张伟", rows(list(d, R.id.lvTeaIntro), R.id.tvTeaNm));
        // The right button switches to the comments tab, whose list view appears only after that
        // tab loads.
        click(d, R.id.btnRight);
        waitFor(() -> d.findViewById(R.id.lvDiscussList) != null && list(d, R.id.lvDiscussList).getAdapter() != null);
        assertEquals("讲得很清楚，环境一次就装好了。", rows(list(d, R.id.lvDiscussList), R.id.tvCommentContents));
        assertEquals("1", rows(list(d, R.id.lvDiscussList), R.id.tvReply));
    }

    @Test
    public void lessonOfCatalogPlaysAndItsStudyTimeIsLogged() {
        ActivityController<AC0091> c = detail(courses(), 0);
        AC0091 d = c.get();
        ListView catalog = list(d, R.id.lvDutyList);
        JsonArray logs = backend.data("wc0090").getAsJsonArray("studyLogs");
        // 01:00 is the 60000 ms registered for the first lesson, so this waits until its player is
        // prepared.
        waitFor(() -> "01:00".equals(text(d, R.id.tvEndTime)));
        click(d, R.id.ibPlayOrPause);
        // A new service is registered before switching lessons, so a bind made by the switch gets
        // a fresh player with the media known.
        player();
        catalog.getAdapter().getView(1, null, catalog).findViewById(R.id.tvResItem).performClick();
        waitFor(() -> "第一个程序".equals(text(d, R.id.tvTitle)) && "01:00".equals(text(d, R.id.tvEndTime)));
        // the lesson left is logged
        assertEquals(1, logs.size());
        assertEquals("R101", logs.get(0).getAsJsonObject().get("resId").getAsString());
        click(d, R.id.ibPlayOrPause);
        c.pause().stop().destroy();
        // Destroying the detail logs the lesson that was playing, R102, as a second entry.
        waitFor(() -> logs.size() == 2);
        assertEquals("R102", logs.get(1).getAsJsonObject().get("resId").getAsString());
        assertEquals("2", logs.get(1).getAsJsonObject().get("dutySeqNo").getAsString());
    }

    private static int drawable(Activity a, int id) {
        // The drawable's shadow keeps the resource id it was made from, so icons compare by
        // R.drawable ids.
        return Shadows.shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void courseIsCollectedIntoMyCollectionsLikedDownloadedAndShared() {
        AC0090 courses = courses();
        AC0091 d = detail(courses, 0).get();
        click(d, R.id.ibFavorite);
        waitFor(() -> drawable(d, R.id.ibFavorite) == R.drawable.common_grade_star_orange);
        // The personal screen is reached from the course list, which is still alive while the
        // detail is open.
        click(courses, R.id.rlMyself);
        AC0080 me = next(courses, AC0080.class);
        click(me, R.id.tvMyFavorite);
        AC0084 mine = next(me, AC0084.class);
        ListView coll = list(mine, R.id.lvListMyCollect);
        waitFor(() -> coll.getAdapter() != null);
        assertEquals("Java程序设计", ((TextView) coll.getAdapter().getView(0, null, coll).findViewById(R.id.tvDlCollTitle)).getText());
        // A second tap on the favourite icon undoes it and brings back the plain icon.
        click(d, R.id.ibFavorite);
        waitFor(() -> drawable(d, R.id.ibFavorite) == R.drawable.common_favorite);
        // like
        String likes = text(d, R.id.tvPraiseTimes);
        click(d, R.id.ibPraise);
        waitFor(() -> drawable(d, R.id.ibPraise) == R.drawable.common_already_praise);
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(d, R.id.tvPraiseTimes)));
        // download
        String downloads = text(d, R.id.tvDlTimes);
        click(d, R.id.ibDownload);
        waitFor(() -> !downloads.equals(text(d, R.id.tvDlTimes)));
        assertEquals(Integer.parseInt(downloads) + 1, Integer.parseInt(text(d, R.id.tvDlTimes)));
        // The download path is built from the logged-in school 1001, student 20150101 and the
        // lesson's resource id. The file is named after the lesson.
        java.io.File file = new java.io.File(cn.com.fenlatro.xiaoqi.util.FileUtil.getDlVideoPath("1001", "20150101", "R101"), "开发环境搭建.mp4");
        // The file is written in the background, so the test waits until it has bytes.
        waitFor(() -> file.length() > 0);
        // The download list is started directly with an empty intent and lists the file by name.
        ListView dl = list(start(cn.com.fenlatro.xiaoqi.activity.AC0083.class, new Intent()), R.id.lvListMyDownload);
        assertEquals("开发环境搭建.mp4", rows(dl, R.id.tvDlCollTitle));
        // share to QQ
        click(d, R.id.ibShare);
        waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tvQQ) != null);
        popup().getContentView().findViewById(R.id.tvQQ).performClick();
        // The share library's last parameters carry the lesson title, and the url holds the
        // resource id.
        assertEquals("开发环境搭建", cn.sharesdk.framework.ShareSDK.getLastShareParams().get("title"));
        assertTrue(String.valueOf(cn.sharesdk.framework.ShareSDK.getLastShareParams().get("url")).contains("R101"));
    }

    /** Writes the text into the comment popup shown last and sends it. */
    private static void send(String text) {
        // This acts on the latest popup, so it must follow the tap that opened the comment box.
        View popup = popup().getContentView();
        ((TextView) popup.findViewById(R.id.etComment)).setText(text);
        popup.findViewById(R.id.btnSendComment).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(ListView list, int i, int id) {
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    @Test
    public void commentIsPostedRepliedToOnBothScreensAndLiked() {
        AC0091 d = detail(courses(), 1).get();
        click(d, R.id.btnRight);
        // The second course has no comments, so the comments tab shows the no-data text instead of
        // the list.
        waitFor(() -> d.findViewById(R.id.tvNoData) != null && d.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        click(d, R.id.ibDiscuss);
        PopupWindow popup = popup();
        // An empty comment is not sent and the popup stays open.
        send("");
        assertTrue(popup.isShowing());
        send("这门课的例子很实用");
        ListView lv = list(d, R.id.lvDiscussList);
        // Sending closes the popup and shows the list with the one new comment.
        waitFor(() -> !popup.isShowing() && lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 1);
        assertEquals("这门课的例子很实用", rows(lv, R.id.tvCommentContents));
        assertEquals("李小明", rows(lv, R.id.tvUserNm));
        // reply on the course screen
        row(lv, 0, R.id.tvReply).performClick();
        // The looper is idled so the reply popup is open before send() reads the latest popup.
        ShadowLooper.idleMainLooper();
        send("同感");
        waitFor(() -> "1".equals(rows(lv, R.id.tvReply)));
        // the replies screen, and a reply there
        row(lv, 0, R.id.tvReplyRespButton).performClick();
        // The reply button on the row opens the replies screen, which loads the reply just sent.
        AC0092 replies = next(d, AC0092.class);
        ListView rl = list(replies, R.id.lvReplyList);
        waitFor(() -> rl.getAdapter() != null);
        assertEquals("同感", rows(rl, R.id.tvCommentContents));
        click(replies, R.id.ibAddOrEdit);
        send("第三章也不错");
        // A reply from this screen is added to its list, which then holds both.
        waitFor(() -> rl.getAdapter().getCount() == 2);
        assertEquals("同感,第三章也不错", rows(rl, R.id.tvCommentContents));
        // like
        row(lv, 0, R.id.tvAgree).performClick();
        waitFor(() -> "1".equals(rows(lv, R.id.tvAgree)));
    }
}
