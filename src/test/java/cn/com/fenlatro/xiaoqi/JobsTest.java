/*
 * Robolectric tests for the job area reached from the home tile: paging and ordering the job list,
 * filtering by type, place and class, searching by word, showing a job and its view count, marking
 * overdue jobs, collecting a job, sending a resume, sharing, and showing the resume and a company
 * with its jobs. openJobs and openJob wait on visible data before returning. pick, answer and the
 * popup helper cover the pattern most tests repeat: a popup row starts a screen for a result, that
 * screen's answer is handed back by hand, and the popup's confirm applies it.
 */
package cn.com.fenlatro.xiaoqi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.fenlatro.xiaoqi.activity.AC0080;
import cn.com.fenlatro.xiaoqi.activity.AC0084;
import cn.com.fenlatro.xiaoqi.activity.CommonSearch;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0010;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030FilterCls2;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030FilterJobAdd;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030FilterJobAddList;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0030FilterJobType;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0031;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0032;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0032EduExp;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0032WorkExp;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0033;
import cn.com.fenlatro.xiaoqi.bis.stu.AS0034;
import cn.sharesdk.framework.ShareSDK;
import zenlaria.stu.a.R;

public class JobsTest extends AppTest {

    /** From the home screen's job tile to the job list, its first page loaded. */
    private static AS0030 openJobs() {
        AS0010 home = login();
        click(home, R.id.llEmploy);
        AS0030 a = next(home, AS0030.class);
        // Waiting only for the adapter means the first page has arrived.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lvJob);
    }

    /** The rows' texts of the view with that id. */
    private static String texts(ListView list, int id) {
        StringBuilder s = new StringBuilder();
        // The adapter must already exist. Footer views are subtracted so the load-more footer is
        // never read as a job row.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            s.append(s.length() == 0 ? "" : ",")
                    .append(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void listsNewestJobsByPages() {
        AS0030 a = openJobs();
        ListView list = list(a);
        assertEquals("Java开发工程师,Android开发实习生,网络运维工程师,网管兼职,销售代表", texts(list, R.id.tvJobNm));
        // The first page shows five jobs and one load-more footer.
        assertEquals(1, list.getFooterViewsCount());
        list.findViewById(R.id.btnLoadData).performClick();
        waitFor(() -> texts(list, R.id.tvJobNm).endsWith(",软件测试员"));
        // Once the last page is loaded the footer is removed, so the count drops to zero.
        assertEquals(0, list.getFooterViewsCount());
        // the order popup's "最热": most viewed first
        click(a, R.id.tvOrder);
        popup(R.id.tvHotest).performClick();
        // The 最热 order puts the most viewed jobs first.
        waitFor(() -> texts(list, R.id.tvJobNm).startsWith("Android开发实习生,销售代表,Java开发工程师,"));
    }

    @Test
    public void filtersByTypePlaceAndClassAndSearchesByWord() {
        AS0030 a = openJobs();
        ListView list = list(a);
        click(a, R.id.tvFilter);
        popup(R.id.llAs0030JobType).performClick();
        // pick consumes the type screen's start, chooses row 1 and hands its answer back before
        // the popup is used again.
        pick(a, AS0030FilterJobType.class, R.id.lvJobType, 1); // 全职
        popup(R.id.llAs0030JobAddress).performClick();
        // The place screen is driven by hand because its own two list screens, province then city,
        // report back to it rather than to the job list.
        Intent started = Shadows.shadowOf(a).peekNextStartedActivity();
        AS0030FilterJobAdd place = next(a, AS0030FilterJobAdd.class);
        click(place, R.id.tvJobProvince);
        pick(place, AS0030FilterJobAddList.class, R.id.lvAddress, 0); // 江苏省
        click(place, R.id.tvJobCity);
        pick(place, AS0030FilterJobAddList.class, R.id.lvAddress, 1); // 苏州市
        click(place, R.id.tvAs0030Ok);
        answer(a, started, place);
        // The popup shows the chosen place as province followed by city.
        assertEquals("江苏省苏州市", ((TextView) popup(R.id.tvAs0030JobAddress)).getText().toString());
        popup(R.id.tvAs0030Ok).performClick();
        waitFor(() -> texts(list, R.id.tvJobNm).equals("网络运维工程师"));
        click(a, R.id.tvFilter);
        popup(R.id.llAs0030JobCls2).performClick();
        pick(a, AS0030FilterCls2.class, R.id.lvSalaryScope, 1); // 软件开发
        popup(R.id.tvAs0030Ok).performClick();
        TextView noData = (TextView) a.findViewById(R.id.tvNoData);
        // Adding the class filter on top of type and place matches nothing, so the no-data text is
        // shown.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无符合条件的职位", noData.getText().toString());
        // a search word leaves the other conditions: jobs of 金陵软件 by its name
        click(a, R.id.etSearch);
        started = Shadows.shadowOf(a).peekNextStartedActivity();
        CommonSearch search = next(a, CommonSearch.class);
        // With nothing typed, the search screen must not finish.
        click(search, R.id.ibAddOrEdit); // nothing typed: stays
        assertEquals(false, search.isFinishing());
        type(search, R.id.etSearch, "金陵");
        click(search, R.id.ibAddOrEdit);
        // The word's result is handed back to the job list, which reloads by that word.
        answer(a, started, search);
        waitFor(() -> texts(list, R.id.tvJobNm).equals("Java开发工程师,Android开发实习生"));
    }

    /** A job's detail, opened from its row of the job list. */
    private static AS0031 openJob(AS0030 a, int row) {
        ListView list = list(a);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AS0031 d = next(a, AS0031.class);
        // The company kind arrives last among the detail's texts and marks the detail as loaded.
        waitFor(() -> text(d, R.id.tvCmpKind).length() > 0);
        return d;
    }


    @Test
    public void showsJobDetailAndCountsTheView() {
        AS0031 d = openJob(openJobs(), 0);
        assertEquals("Java开发工程师 发布于2016-12-01 金陵软件有限公司 民营企业 全职 江苏省南京市 5人 6000-8000元/月 121",
                String.join(" ", text(d, R.id.tvJobNm), text(d, R.id.tvReleaseDate), text(d, R.id.tvCmpNm),
                        text(d, R.id.tvCmpKind), text(d, R.id.tvJobType), text(d, R.id.tvJobProCity),
                        text(d, R.id.tvRecruitCnt), text(d, R.id.tvSalary), text(d, R.id.tvBrowseTimes)));
        // The valid period runs from the release day to the end date, joined by " ~ ".
        assertEquals("2016-12-01 ~ 2030-06-30", text(d, R.id.tvValidTime));
    }

    @Test
    public void overdueJobIsMarkedAndItsDetailOffersNoSending() {
        AS0030 a = openJobs();
        ListView list = list(a);
        // Row 3 is past its validity, so its overdue marker shows; row 0 is not.
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.tvAs0030Overdue).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tvAs0030Overdue).getVisibility());
        // The detail of an overdue job hides its bottom bar, which holds the sending action.
        assertEquals(View.GONE, openJob(a, 3).findViewById(R.id.lvCommonBottom).getVisibility());
    }

    @Test
    public void collectsJobIntoMyCollections() {
        AS0030 a = openJobs();
        AS0031 d = openJob(a, 2);
        click(d, R.id.tvManager);
        int orange = d.getResources().getColor(R.color.orange_text);
        // The collect label turning orange_text marks the collection as saved; the test waits for
        // it before opening the collections.
        waitFor(() -> ((TextView) d.findViewById(R.id.tvManager)).getCurrentTextColor() == orange);
        // From the job list, rlMyself opens AC0080 directly, with no intermediate screen.
        click(a, R.id.rlMyself);
        AC0080 me = next(a, AC0080.class);
        click(me, R.id.tvMyFavorite);
        AC0084 mine = next(me, AC0084.class);
        ListView list = (ListView) mine.findViewById(R.id.lvListMyCollect);
        waitFor(() -> list.getAdapter() != null);
        // The job just collected is the first row of the collections.
        assertEquals("网络运维工程师", texts(list, R.id.tvDlCollTitle).split(",")[0]);
        // the collection opens the job again
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AS0031 again = next(mine, AS0031.class);
        waitFor(() -> text(again, R.id.tvCmpKind).equals("合资企业"));
        assertEquals("网络运维工程师 发布于2016-11-25", text(again, R.id.tvJobNm) + " " + text(again, R.id.tvReleaseDate));
    }

    @Test
    public void sendsResumeOnceAndIsRefusedTheSecondTime() {
        AS0031 d = openJob(openJobs(), 1);
        // The same job is sent twice. Each pass confirms the dialog, then waits for its own answer
        // toast: success first, refusal second.
        for (String answer : new String[] { "简历投递成功！", "您已投递过该职位，请勿重复投递。" }) {
            click(d, R.id.tvComment);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void sharesJobToWeChat() {
        AS0031 d = openJob(openJobs(), 2);
        click(d, R.id.tvShare);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // This id comes from the activity package's R class, not zenlaria.stu.a.R.
        popup(cn.com.fenlatro.xiaoqi.activity.R.id.tvWeChat).performClick();
        assertEquals(backend.url() + "/share/job/J003", ShareSDK.getLastShareParams().get("url"));
        assertEquals("网络运维工程师", ShareSDK.getLastShareParams().get("title"));
        assertEquals("负责客户网络设备的日常维护。", ShareSDK.getLastShareParams().get("text"));
    }

    @Test
    public void showsMyResumeWithEducationAndWork() {
        AS0030 a = openJobs();
        click(a, R.id.ibAddOrEdit);
        AS0032 r = next(a, AS0032.class);
        waitFor(() -> text(r, R.id.tvName).equals("李小明"));
        // The education and project counts are shown as 共N条 beside the latest school and company.
        assertEquals("江苏省扬州市 共2条 示范职业技术学院 共1条 金陵软件有限公司", String.join(" ", text(r, R.id.tvDomicile),
                text(r, R.id.tvEduExperience), text(r, R.id.tvEduSchName), text(r, R.id.tvProjectExperience),
                text(r, R.id.tvCompanyName)));
        click(r, R.id.llEduExperience);
        ListView edu = (ListView) next(r, AS0032EduExp.class).findViewById(R.id.lvEduExp);
        assertEquals("示范职业技术学院,扬州市第一中学", texts(edu, R.id.tvEduSchName));
        click(r, R.id.llProjectExperience);
        ListView work = (ListView) next(r, AS0032WorkExp.class).findViewById(R.id.lvWorkExp);
        assertEquals("暑期实习生", texts(work, R.id.tvJobName));
    }

    @Test
    public void showsCompanyAndItsJobs() {
        AS0031 d = openJob(openJobs(), 4);
        click(d, R.id.tvCmpNm);
        AS0033 c = next(d, AS0033.class);
        waitFor(() -> text(c, R.id.tvCmpNmS).equals("西湖商贸有限公司"));
        // tvJobList shows the company's job count in brackets; tvJobNm shows one of its jobs.
        assertEquals("浙江省杭州市 (2) 销售代表", text(c, R.id.tvLocation) + text(c, R.id.tvJobList) + " " + text(c, R.id.tvJobNm));
        click(c, R.id.llJobList);
        AS0034 jobs = next(c, AS0034.class);
        ListView list = (ListView) jobs.findViewById(R.id.lvJobList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("销售代表,软件测试员", texts(list, R.id.tvJobNm));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AS0031 job = next(jobs, AS0031.class);
        // The salary is the last text checked for the second job, and it marks that detail as
        // loaded.
        waitFor(() -> text(job, R.id.tvSalary).equals("2500元/月"));
        assertEquals("软件测试员 发布于2016-11-15", text(job, R.id.tvJobNm) + " " + text(job, R.id.tvReleaseDate));
    }

    /** A view of the popup window shown last. */
    private static View popup(int id) {
        // Must be called only after a popup has been shown; with none, getLatestPopupWindow
        // returns null and this throws.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Picks the row of the list screen that the caller started for a result, and hands its result back. */
    private static void pick(Activity caller, Class<? extends Activity> cls, int listId, int row) {
        Intent started = Shadows.shadowOf(caller).peekNextStartedActivity();
        Activity c = next(caller, cls);
        ListView l = (ListView) c.findViewById(listId);
        // Waits until the list holds more rows than the index, so the row to click exists.
        waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > row);
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        answer(caller, started, c);
    }

    private static void answer(Activity caller, Intent started, Activity callee) {
        // The callee's result code and intent are delivered to the caller's onActivityResult for
        // the request that started it.
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
        // Work the caller posts while handling the result runs before the test goes on.
        ShadowLooper.idleMainLooper();
    }
}
