/*
 * Robolectric UI tests that drive the resource library end to end against the test backend: the
 * paged list, filters and search, the detail screen with comments and related items, likes,
 * collections, downloads, video playback, sharing, comment replies and uploading. The private
 * helpers compose: openLibrary logs in and waits for the first page, titles reads the row titles
 * back as one comma-joined string, and openRes pages through that list until a title shows before
 * opening its detail. choose runs a child screen and hands its result back to the caller by hand.
 * Popups, dialogs and toasts are read from Robolectric's latest-shown records, so each check must
 * come right after the action that produced it.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.xiaoqi.activity.AC0070;
import cn.com.fenlatro.xiaoqi.activity.AC0070FilterResCls;
import cn.com.fenlatro.xiaoqi.activity.AC0070FilterResCourse;
import cn.com.fenlatro.xiaoqi.activity.AC0070FilterResFrom;
import cn.com.fenlatro.xiaoqi.activity.AC0070FilterResMajor;
import cn.com.fenlatro.xiaoqi.activity.AC0071;
import cn.com.fenlatro.xiaoqi.activity.AC0072;
import cn.com.fenlatro.xiaoqi.activity.AC0072ChooseFrom;
import cn.com.fenlatro.xiaoqi.activity.AC0072ChooseMajor;
import cn.com.fenlatro.xiaoqi.activity.AC0072Downloadable;
import cn.com.fenlatro.xiaoqi.activity.AC0073;
import cn.com.fenlatro.xiaoqi.activity.AC0083;
import cn.com.fenlatro.xiaoqi.activity.AC0084;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import zenlaria.stu.a.R;

public class ResourceTest extends AppTest {

    /** From the home screen's resource entry to the list, its first page loaded. */
    private static AC0070 openLibrary() {
        AS0010 home = login();
        click(home, R.id.llResource);
        AC0070 a = next(home, AC0070.class);
        // The adapter is set only once the first page has loaded, so waiting on it keeps callers
        // from reading an empty list.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lvRes);
    }

    /** The titles of the list's rows. */
    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        // The adapter count includes the load-more footer, so footers are subtracted. With 5
        // resources and one footer, getCount is 6 and the loop reads rows 0 to 4.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row is inflated fresh with a null convertView, so the text reflects the
            // adapter's current data rather than any on-screen view.
            s.append(s.length() == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.tvResTitle)).getText());
        }
        return s.toString();
    }

    /** A view of the popup window shown last (null if none). */
    private static android.view.View popup(int id) {
        // Only the most recent popup is visible to the tests, so a lookup made after another popup
        // opens reads the newer one.
        android.widget.PopupWindow p = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        return p == null ? null : p.getContentView().findViewById(id);
    }

    /** Opens a chooser from the caller (open clicks), lets pick act on it, and hands its result back. */
    static <T extends Activity> T choose(Activity caller, Runnable open, Class<T> cls, java.util.function.Consumer<T> pick) {
        open.run();
        // Idling runs the click handler so its startActivity call is recorded before it is peeked.
        ShadowLooper.idleMainLooper();
        // peek leaves the intent queued for next, and keeps it so the result can later be matched
        // to the request that started the chooser.
        android.content.Intent started = Shadows.shadowOf(caller).peekNextStartedActivity();
        T chooser = next(caller, cls);
        pick.accept(chooser);
        // Lets the chooser's handlers run so its result code and intent are set before they are
        // read.
        ShadowLooper.idleMainLooper();
        // Robolectric does not route one activity's result to another, so the result is delivered
        // to the caller's onActivityResult under the original request.
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /** Clicks the row of the list (waiting for its rows). */
    static void pickRow(ListView list, int row) {
        // Waits until index row exists. For example, row 1 needs a count of at least 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // A freshly built row view, its position and its id are enough to fire the list's
        // item-click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
    }

    /** From the list to the detail AC0071 of the resource with that title, loaded. */
    static AC0071 openRes(AC0070 a, String title) {
        ListView list = list(a);
        waitFor(() -> {
            // Each poll that still misses the title clicks load-more while a footer remains. With
            // no footer left, polling continues until waitFor gives up.
            if (!titles(list).contains(title) && list.getFooterViewsCount() > 0) { // the next page
                list.findViewById(R.id.btnLoadData).performClick();
            }
            return titles(list).contains(title);
        });
        // The index in the split string equals the row position because titles appends rows in
        // adapter order.
        pickRow(list, java.util.Arrays.asList(titles(list).split(",")).indexOf(title));
        AC0071 d = next(a, AC0071.class);
        // The detail fills its title only after its own load, so the wait ensures the other fields
        // are filled as well.
        waitFor(() -> title.equals(text(d, R.id.tvTitle)));
        // Flushes work posted after the title was set, so callers see a settled screen.
        ShadowLooper.idleMainLooper();
        return d;
    }


    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void waitRows(ListView list, int rows) {
        // The check is exact rather than at least. After load-more, 6 rows and no footer give 6 -
        // 0 = 6.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
    }

    @Test
    public void listsNewestFirstByPagesAndSortsByPopup() {
        AC0070 a = openLibrary();
        ListView list = list(a);
        // The first page holds five rows plus the load-more footer.
        waitRows(list, 5);
        assertEquals("商品拍摄技巧,Java异常处理示例,电商平台运营讲座,网页布局实例,面向对象思维导图", titles(list));
        assertEquals(1, list.getFooterViewsCount());
        list.findViewById(R.id.btnLoadData).performClick();
        // The second page adds one row and removes the footer, which marks the last page.
        waitRows(list, 6);
        assertEquals(0, list.getFooterViewsCount());
        click(a, R.id.tbtnOrder);
        // the popup's "赞" sorts by likes
        popup(R.id.tvAgree).performClick();
        // Only the top three rows are checked, since rows with equal likes may come in either
        // order.
        waitFor(() -> titles(list).startsWith("面向对象思维导图,电商平台运营讲座,商品拍摄技巧"));
    }

    @Test
    public void filtersByMajorCourseTypeAndSourceAndSearchesByWord() {
        AC0070 a = openLibrary();
        ListView list = list(a);
        // The filter button opens a popup whose rows each start a chooser.
        click(a, R.id.tbtnFilter);
        choose(a, () -> popup(R.id.llResMajor).performClick(), AC0070FilterResMajor.class,
                c -> pickRow((ListView) c.findViewById(R.id.lvMajor), 1)); // 软件技术
        choose(a, () -> popup(R.id.llResCourse).performClick(), AC0070FilterResCourse.class,
                c -> pickRow((ListView) c.findViewById(R.id.lvCourse), 1)); // Java程序设计
        choose(a, () -> popup(R.id.llResType).performClick(), AC0070FilterResCls.class,
                c -> c.findViewById(R.id.rbPic).performClick());
        choose(a, () -> popup(R.id.llResFrom).performClick(), AC0070FilterResFrom.class,
                c -> c.findViewById(R.id.rbSch).performClick());
        // The popup reads its values from the choosers' results, which choose delivered above.
        assertEquals("Java程序设计", ((TextView) popup(R.id.etResCourse)).getText().toString());
        // the chosen type comes back as its button's label
        assertEquals("图片", ((TextView) popup(R.id.tvResType)).getText().toString());
        popup(R.id.tvFilterOk).performClick();
        // Only resources matching all four filters remain.
        waitFor(() -> titles(list).equals("Java异常处理示例,面向对象思维导图"));
        // a search clears the filters
        choose(a, () -> click(a, R.id.ibSearch), CommonSearch.class, c -> {
            type(c, R.id.etSearch, "张老师");
            click(c, R.id.ibAddOrEdit);
        });
        // The third title did not match the earlier filters, so its presence shows they were
        // dropped.
        waitFor(() -> titles(list).equals("Java异常处理示例,面向对象思维导图,Java环境搭建演示"));
        choose(a, () -> click(a, R.id.ibSearch), CommonSearch.class, c -> {
            type(c, R.id.etSearch, "没有的资源");
            click(c, R.id.ibAddOrEdit);
        });
        // With no match, the empty-state text replaces the rows.
        waitFor(() -> a.findViewById(R.id.tvNoData).getVisibility() == android.view.View.VISIBLE);
        assertEquals("暂无资源", ((TextView) a.findViewById(R.id.tvNoData)).getText().toString());
    }

    @Test
    public void showsDetailWithIntroductionCommentsAndRelated() {
        AC0071 d = openRes(openLibrary(), "面向对象思维导图");
        assertEquals("张老师", text(d, R.id.tvTeaNm));
        assertEquals("类、对象、继承与多态一图总结。", text(d, R.id.tvResIntroduce));
        assertEquals("12", text(d, R.id.tvPraiseTimes));
        // The middle tab shows the comment list. The right tab shows related resources.
        click(d, R.id.btnMiddle);
        ListView comments = (ListView) d.findViewById(R.id.lvDiscuss);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals("总结得很清楚，谢谢老师！", rowText(comments, 0, R.id.tvCommentContents));
        // tvReply holds the reply count, not reply text.
        assertEquals("1", rowText(comments, 0, R.id.tvReply));
        click(d, R.id.btnRight);
        ListView related = (ListView) d.findViewById(R.id.lvRelative);
        waitFor(() -> related.getAdapter() != null && titles(related).contains("Java环境搭建演示"));
        // a related resource opens in place
        pickRow(related, java.util.Arrays.asList(titles(related).split(",")).indexOf("Java异常处理示例"));
        // The same activity d reloads with the related resource instead of starting a new screen.
        waitFor(() -> "Java异常处理示例".equals(text(d, R.id.tvTitle)));
    }

    @Test
    public void commentsComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
        AC0071 d = openRes(openLibrary(), "面向对象思维导图");
        click(d, R.id.btnMiddle);
        waitFor(() -> ((ListView) d.findViewById(R.id.lvDiscuss)).getAdapter() != null);
        android.os.Bundle state = new android.os.Bundle();
        // onSaveInstanceState is protected, so reflection is used to fill the bundle as the system
        // would.
        java.lang.reflect.Method save = Activity.class.getDeclaredMethod("onSaveInstanceState", android.os.Bundle.class);
        save.setAccessible(true);
        save.invoke(d, state);
        // setup(state) runs create, start and resume with the saved bundle, which mimics the
        // system recreating the screen.
        AC0071 again = org.robolectric.Robolectric.buildActivity(AC0071.class, d.getIntent()).setup(state).get();
        ListView restored = (ListView) again.findViewById(R.id.lvDiscuss);
        // The comment tab and its rows must come back from the bundle without another tap on the
        // tab.
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getCount() == 1);
        assertEquals("总结得很清楚，谢谢老师！", rowText(restored, 0, R.id.tvCommentContents));
    }

    @Test
    public void likesAndCollectsAndTheCollectionShowsInMyCollections() {
        AC0071 d = openRes(openLibrary(), "Java异常处理示例");
        // The starting count is read rather than fixed, so the check holds whatever the backend
        // holds.
        String likes = text(d, R.id.tvPraiseTimes);
        click(d, R.id.ibPraise);
        waitFor(() -> !text(d, R.id.tvPraiseTimes).equals(likes));
        // A first tap adds exactly one like.
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(d, R.id.tvPraiseTimes)));
        click(d, R.id.ibPraise); // a second tap takes the like back
        waitFor(() -> text(d, R.id.tvPraiseTimes).equals(likes));
        click(d, R.id.ibFavorite);
        // The target "2" comes from the backend's collect count for this resource after one
        // collect.
        waitFor(() -> text(d, R.id.tvCollectTimes).equals("2"));
        // My collections is opened directly with an empty intent. Its first row must be the
        // resource just collected.
        AC0084 mine = start(AC0084.class, new android.content.Intent());
        ListView list = (ListView) mine.findViewById(R.id.lvListMyCollect);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Java异常处理示例", rowText(list, 0, R.id.tvDlCollTitle));
    }

    @Test
    public void downloadsTheFileToTheDeviceAndItShowsInMyDownloads() {
        AC0071 d = openRes(openLibrary(), "面向对象思维导图");
        String times = text(d, R.id.tvDlTimes);
        click(d, R.id.ibDownload);
        // The app may ask before downloading off Wi-Fi. The dialog is confirmed only when it is
        // showing, so the test passes on either network state.
        android.app.Dialog notOnWifi = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (notOnWifi instanceof android.app.AlertDialog && notOnWifi.isShowing()) {
            ((android.app.AlertDialog) notOnWifi).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The expected file lies in the directory FileUtil builds from these three ids, and is
        // named after the resource title.
        java.io.File file = new java.io.File(cn.com.fenlatro.xiaoqi.util.FileUtil.getDlImagePath("1001", "20150101", "R002"),
                "面向对象思维导图.png");
        // Waits for both a non-empty file and an updated count, since the two may finish at
        // different times.
        waitFor(() -> file.length() > 0 && !text(d, R.id.tvDlTimes).equals(times));
        assertEquals(Integer.parseInt(times) + 1, Integer.parseInt(text(d, R.id.tvDlTimes)));
        click(d, R.id.ibDownload); // once is enough
        // A second download of the same resource shows message _0052 instead of downloading again.
        assertEquals(d.getMessage("_0052"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AC0083 mine = start(AC0083.class, new android.content.Intent());
        ListView list = (ListView) mine.findViewById(R.id.lvListMyDownload);
        // My downloads lists the file by name, extension included.
        assertEquals("面向对象思维导图.png", rowText(list, 0, R.id.tvDlCollTitle));
    }

    @Test
    public void playsAVideoResourceOnTheMediaPlayer() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Registers the PlayUtil service's binder so a bindService call from the detail screen
        // connects in-process.
        android.content.Intent bind = new android.content.Intent(app, cn.com.fenlatro.xiaoqi.util.videoutil.PlayUtil.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                org.robolectric.Robolectric.buildService(cn.com.fenlatro.xiaoqi.util.videoutil.PlayUtil.class).create().get().onBind(bind));
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. The 95000 ms duration with no preparation delay is what the screen shows as 01:35,
        // that is 95 s = 1 min 35 s.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(backend.url() + "/res/R001.mp4"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95000, 0));
        AC0071 d = openRes(openLibrary(), "Java环境搭建演示");
        waitFor(() -> text(d, R.id.tvEndTime).equals("01:35"));
        click(d, R.id.ibPlayOrPause);
        android.app.Dialog notOnWifi = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (notOnWifi instanceof android.app.AlertDialog && notOnWifi.isShowing()) {
            ((android.app.AlertDialog) notOnWifi).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The thumbnail is hidden as soon as playback starts.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.ivVideoThumb).getVisibility());
        // Advancing the main looper clock by 5 s moves the shadow player's position with it, which
        // reads as 00:05.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> text(d, R.id.tvCurrentTime).equals("00:05"));
    }

    @Test
    public void sharesAResourceToWeChat() {
        AC0071 d = openRes(openLibrary(), "商品拍摄技巧");
        click(d, R.id.ibShare);
        waitFor(() -> popup(R.id.tvWeChat) != null);
        popup(R.id.tvWeChat).performClick();
        // Reads the parameters and platform recorded for the last share.
        cn.sharesdk.framework.Platform.ShareParams sp = cn.sharesdk.framework.ShareSDK.getLastShareParams();
        assertEquals(cn.sharesdk.wechat.friends.Wechat.NAME, cn.sharesdk.framework.ShareSDK.getLastSharePlatform());
        // The share link is built from the backend URL and the resource id.
        assertEquals(backend.url() + "/share/res.html?resId=R006", sp.get("url"));
        assertEquals("商品拍摄技巧", sp.get("title"));
        assertEquals("企业摄影师分享产品图拍摄。", sp.get("text"));
    }

    @Test
    public void commentsRepliesAndLikesACommentAndShowsTheReplies() {
        AC0071 d = openRes(openLibrary(), "商品拍摄技巧");
        click(d, R.id.btnMiddle);
        ListView comments = (ListView) d.findViewById(R.id.lvDiscuss);
        waitFor(() -> comments.getAdapter() != null);
        click(d, R.id.ibDiscuss);
        // The message takes string v10045 as its argument.
        popup(R.id.btnSendComment).performClick(); // an empty comment is refused
        assertEquals(d.getMessage("_0001", d.getString(R.string.v10045)), ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) popup(R.id.etComment)).setText("拍摄技巧很实用");
        popup(R.id.btnSendComment).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // Newest comments come first, so the new one is row 0 and the older one is row 1.
        assertEquals("拍摄技巧很实用", rowText(comments, 0, R.id.tvCommentContents));
        // The author is the logged-in user.
        assertEquals("李小明", rowText(comments, 0, R.id.tvUserNm));
        // like the older comment, then reply to it
        android.view.View row = comments.getAdapter().getView(1, null, comments);
        TextView likes = (TextView) row.findViewById(R.id.tvAgree);
        likes.performClick();
        waitFor(() -> likes.getText().toString().equals("1"));
        row.findViewById(R.id.tvReply).performClick();
        // Lets the reply popup open before its fields are looked up.
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) popup(R.id.etReply)).setText("同意");
        popup(R.id.btnSendReply).performClick();
        waitFor(() -> rowText(comments, 1, R.id.tvReply).equals("2"));
        // The reply count changed, so the row is rebuilt to get current views and listeners.
        row = comments.getAdapter().getView(1, null, comments);
        row.findViewById(R.id.tvReplyRespButton).performClick();
        // The replies screen lists replies oldest first, so the new reply is the last row.
        AC0073 replies = next(d, AC0073.class);
        ListView list = (ListView) replies.findViewById(R.id.lvDiscussReply);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("同意", rowText(list, 1, R.id.tvCommentContents));
        // On the replies screen ibAddOrEdit opens the same reply popup.
        click(replies, R.id.ibAddOrEdit);
        ((android.widget.EditText) popup(R.id.etReply)).setText("谢谢分享");
        popup(R.id.btnSendReply).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("谢谢分享", rowText(list, 2, R.id.tvCommentContents));
    }

    /** Confirms the upload dialog of AC0072. */
    private static void upload(AC0072 u) {
        // Upload first asks for confirmation. The positive button is pressed, then the looper is
        // idled so the check and request start.
        click(u, R.id.btnUpload);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadsAResourceThatThenShowsInTheListAndRefusesOneWithoutTitleOrFile() throws Exception {
        AC0070 a = openLibrary();
        click(a, R.id.ibAdd);
        android.content.Intent started = Shadows.shadowOf(a).peekNextStartedActivity();
        AC0072 u = next(a, AC0072.class);
        // With an empty form, the title's hint is set to message _0001, which takes string v10093
        // as its argument.
        upload(u); // nothing filled in
        assertEquals(u.getMessage("_0001", u.getString(R.string.v10093)),
                ((android.widget.EditText) u.findViewById(R.id.etResTitle)).getHint().toString());
        // The major chooser needs the data loaded into mMajorList, so the test waits for that
        // private field via reflection.
        java.lang.reflect.Field majorList = AC0072.class.getDeclaredField("mMajorList"); // getUploadPreparedInfo's answer
        majorList.setAccessible(true);
        waitFor(() -> { try { return majorList.get(u) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        choose(u, () -> click(u, R.id.tvResMajor), AC0072ChooseMajor.class, c -> {
            ListView majors = (ListView) c.findViewById(R.id.lvOptions);
            // The row's name view carries the click that toggles a major. btnSubmit then returns
            // the selection.
            majors.getAdapter().getView(1, null, majors).findViewById(R.id.tvNm).performClick(); // 软件技术
            click(c, R.id.btnSubmit);
        });
        // The field shows how many majors were chosen.
        assertEquals("1个专业", text(u, R.id.tvResMajor));
        choose(u, () -> click(u, R.id.tvDownloadable), AC0072Downloadable.class,
                c -> ((android.widget.RadioButton) c.findViewById(R.id.rbDisable)).setChecked(true));
        assertEquals(u.getString(R.string.common_can_not), text(u, R.id.tvDownloadable));
        choose(u, () -> click(u, R.id.tvFrom), AC0072ChooseFrom.class, c -> {
            ListView from = (ListView) c.findViewById(R.id.lvResFrom);
            from.getAdapter().getView(1, null, from).findViewById(R.id.tvNm).performClick(); // 转载
        });
        // Choosing row 1 reveals the source-explanation field.
        assertEquals(android.view.View.VISIBLE, u.findViewById(R.id.llResFromExplain).getVisibility());
        type(u, R.id.etResFromExplain, "学院实训课件");
        type(u, R.id.etResTitle, "实训室布局图");
        type(u, R.id.etContents, "软件实训室的座位与设备布局。");
        click(u, R.id.ivImg); // a gallery app that gives no file path: no file is taken from it
        // Item 0 of the image-source dialog starts a gallery pick. The result carries
        // galleryPicture(), a URI with no file path behind it.
        Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        Shadows.shadowOf(u).receiveResult(Shadows.shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK,
                new android.content.Intent().setData(galleryPicture()));
        upload(u); // no file chosen yet
        // Without a file, upload is refused with message _0001, which takes string v10119 as its
        // argument.
        assertEquals(u.getMessage("_0001", u.getString(R.string.v10119)), ShadowToast.getTextOfLatestToast());
        // A real file is written to external storage so a file URI can point to it.
        java.io.File pic = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/lab.png");
        pic.getParentFile().mkdirs();
        java.nio.file.Files.write(pic.toPath(), "lab picture".getBytes());
        click(u, R.id.ivImg);
        Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        android.content.Intent pick = Shadows.shadowOf(u).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        // A file URI gives the screen a path it can send.
        Shadows.shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(pic)));
        pic.delete(); // the file gone before it is sent: its upload fails and says so
        upload(u);
        waitFor(() -> "上传失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        java.nio.file.Files.write(pic.toPath(), "lab picture".getBytes());
        // A blank title passes the screen's own check but the server refuses it. The server's
        // message is shown as a toast and the screen stays open.
        type(u, R.id.etResTitle, "  "); // refused by the server: the screen stays
        upload(u);
        waitFor(() -> "请输入资源标题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(u.isFinishing());
        type(u, R.id.etResTitle, "实训室布局图");
        upload(u);
        // A successful upload finishes the screen.
        waitFor(u::isFinishing);
        // The result is handed back with no data, which makes the list reload with the new
        // resource first.
        Shadows.shadowOf(a).receiveResult(started, Shadows.shadowOf(u).getResultCode(), null);
        waitFor(() -> titles(list(a)).startsWith("实训室布局图,"));
        AC0071 d = openRes(a, "实训室布局图");
        // Download was disabled on upload, so the detail hides the download row.
        assertEquals(android.view.View.GONE, d.findViewById(R.id.llDownload).getVisibility());
        assertEquals("李小明", text(d, R.id.tvTeaNm));
        // Removes the last entry of the backend's wc0070 resources array, changing the shared data
        // that later tests read.
        backend.data("wc0070").getAsJsonArray("resources").remove(backend.data("wc0070").getAsJsonArray("resources").size() - 1);
    }
}
