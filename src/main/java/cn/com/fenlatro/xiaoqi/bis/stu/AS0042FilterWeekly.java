/*
 * A filter screen for choosing a report week range as a begin and an end week number. It reads the
 * starting values from the launching intent, then fetches term and week data through the
 * "getTermWeeks" web method, and the reply labels the two rows with the term name and week.
 * Tapping a row opens As0042FilterWeeklySelect with request code 4 for the begin week or 5 for the
 * end week, and the week picked there comes back through onActivityResult. Confirm checks the
 * range and returns both weeks to the caller with result code 2, while reset clears them. Two
 * static helpers turn a year and week number into the Monday or Sunday date of that week.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.constants.web_method.WS0040Method;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TermWeeksDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0042FilterWeekly extends SchBaseActivity implements AS004xConst, WS0040Method {

    /** 报告周(自) */
    private String mStrBeginWeek;

    /** 报告周(至) */
    private String mStrEndWeek;

    /**学期和周的数据  */
    private Ws0040TermWeeksDto mTermWeeksInfo;

    /** 返回以及功能按钮*/
    private ImageButton mibBackOrMenu;

    /** 标题*/
    private TextView mtvTitle;

    /** 报告周(自) */
    private TextView mspReportWeeklyF;

    /** 报告周(至) */
    private TextView mspReportWeeklyT;

    /** 确定按钮 */
    private TextView mtvReportWeeklyOk;

    /** 重置按钮 */
    private TextView mtvReportWeeklyReset;

    /** 新增、完成 */
    private ImageButton mibAddOrEdit;

    /** 自 */
    private LinearLayout mllBeginWeek;

    /** 至 */
    private LinearLayout mllEndWeek;

    /**
     * The layout must be set before initView binds views, and the views must be bound before
     * initData, because initData writes the title and its async reply writes the week labels.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0042_weekly);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 新增、完成隐藏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        mspReportWeeklyF = (TextView) findViewById(R.id.spReportWeeklyF);
        mspReportWeeklyT = (TextView) findViewById(R.id.spReportWeeklyT);
        mtvReportWeeklyOk = (TextView) findViewById(R.id.tvReportWeeklyOk);
        mtvReportWeeklyReset = (TextView) findViewById(R.id.tvReportWeeklyReset);
        mllBeginWeek = (LinearLayout) findViewById(R.id.llBeginWeek);
        mllEndWeek = (LinearLayout) findViewById(R.id.llEndWeek);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText("报告周");

        // 自
        mStrBeginWeek = getIntent().getStringExtra("beginTime");
        // 至
        mStrEndWeek = getIntent().getStringExtra("endTime");

        // The request body is an empty JSON object. The call runs on asyncThreadPool, and its
        // reply arrives in onResultReceived tagged with the method name "getTermWeeks".
        JSONObject param = new JSONObject();
        WebServiceTool wst = new WebServiceTool(getActivity(), param, "ws0040", "getTermWeeks");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReportWeeklyOk.setOnClickListener(this);
        mtvReportWeeklyReset.setOnClickListener(this);
        mllBeginWeek.setOnClickListener(this);
        mllEndWeek.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves two uses: it is the result payload for confirm, or it is the launch
        // intent for the week selector.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvReportWeeklyOk) {// 提交
            // The range is rejected only when both weeks are set, end is not 0 and begin is
            // greater than end. For example, begin "5" and end "3" shows the error, while begin
            // "5" and end "0" passes, because week 0 is the value the screen labels with the
            // common "all" text. Integer.parseInt throws if a stored week is not numeric.
            if (!StringUtil.isBlank(mStrBeginWeek) && !StringUtil.isBlank(mStrEndWeek)
                    && Integer.parseInt(mStrEndWeek) != 0
                    && (Integer.parseInt(mStrBeginWeek) > Integer.parseInt(mStrEndWeek))) {
                super.showErrorMsg(super.getMessage("_0034", getString(R.string.v10151),
                        getString(R.string.v10152)));
                return;
            }
            // Blank or null weeks are sent as "", so the caller always receives both the
            // "beginTime" and "endTime" extras.
            if (!StringUtil.isBlank(mStrBeginWeek)) {
                intent.putExtra("beginTime", mStrBeginWeek);
            } else {
                intent.putExtra("beginTime", "");
            }
            if (!StringUtil.isBlank(mStrEndWeek)) {
                intent.putExtra("endTime", mStrEndWeek);
            } else {
                intent.putExtra("endTime", "");
            }

            this.setResult(2, intent);
            finish();
        } else if (v.getId() == R.id.tvReportWeeklyReset) {// 重置
            // Reset clears both the labels and the stored weeks but returns nothing; the caller
            // only sees the cleared values if confirm is pressed afterwards.
            mspReportWeeklyF.setText(null);
            mStrBeginWeek = null;

            mspReportWeeklyT.setText(null);
            mStrEndWeek = null;

        } else if (v.getId() == R.id.llBeginWeek) {// 自
            // Request code 4 tells onActivityResult to apply the reply to the begin week. The
            // selector receives the current begin week and the term-week DTO under the key "报告周".
            intent.setClass(getActivity(), As0042FilterWeeklySelect.class);
            intent.putExtra("beginTime", mStrBeginWeek);
            intent.putExtra("报告周", mTermWeeksInfo);
            startActivityForResult(intent, 4);

        } else if (v.getId() == R.id.llEndWeek) {
            // Request code 5 routes the reply to the end week; the current end week is sent under
            // "endTime" instead of "beginTime".
            intent.setClass(getActivity(), As0042FilterWeeklySelect.class);
            intent.putExtra("endTime", mStrEndWeek);
            intent.putExtra("报告周", mTermWeeksInfo);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * 根据周次获取周开始时间.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStartDayOfWeekNo(int year, int week) {
        // The calculation starts at January 1 of the given year and adds (week - 1) * 7 days; week
        // 3, for example, adds 14 days. That day is then snapped to the Monday of its Monday-first
        // week, so the result can fall before the day reached by the addition, even in the
        // previous year for week 1. The time of day from new GregorianCalendar() is kept but
        // dropped by the yyyy-MM-dd format.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DATE, 1);
        Calendar cal = (GregorianCalendar) c.clone();
        cal.add(Calendar.DATE, (week - 1) * 7);
        Calendar c1 = new GregorianCalendar();
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTime(cal.getTime());
        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return (df.format(c1.getTime()));
    }

    /**
     * 根据周次获取周结束时间.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getEndDayOfWeekNo(int year, int week) {
        // The same year and week arithmetic as getStartDayOfWeekNo, but it snaps to the last day
        // of the Monday-first week.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DATE, 1);
        Calendar cal = (GregorianCalendar) c.clone();
        cal.add(Calendar.DATE, (week - 1) * 7);
        Calendar c1 = new GregorianCalendar();
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTime(cal.getTime());
        // Calendar.MONDAY is 2, so this sets day-of-week 8, one past SATURDAY's 7. The default
        // lenient calendar resolves it to six days after the week's Monday, which is that week's
        // Sunday.
        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek() + 6);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return (df.format(c1.getTime()));
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A "SYSTEM_ERR" reply leaves mTermWeeksInfo unset and the labels untouched.
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            switch (wsMethod) {

            case "getTermWeeks":// 学期和周的数据
                mTermWeeksInfo = WSHelper.<Ws0040TermWeeksDto> getResData(retJson, Ws0040TermWeeksDto.class);
                // Only weeks that arrived preset in the intent are labelled here, as term name +
                // "第" + week + "周"; for term name T and week "5" the label is "T第5周".
                if (!StringUtil.isBlank(mStrBeginWeek)) {
                    mspReportWeeklyF.setText(new StringBuilder(mTermWeeksInfo.termNm).append("第")
                .append(mStrBeginWeek).append("周").toString());
                }
                if (!StringUtil.isBlank(mStrEndWeek)) {
                    mspReportWeeklyT.setText(new StringBuilder(mTermWeeksInfo.termNm).append("第").append(mStrEndWeek)
                .append("周").toString());
                }
                break;
            default:
                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent leaves both weeks unchanged. The result code is not checked, so any
        // reply that carries data is applied.
        if (data != null) {
            String selectedWeek = data.getStringExtra("报告周");
            switch (requestCode) {
            case 4:
                // The selected week "0" shows the common "all" string instead of a term-week
                // label, but it is still stored as "0".
                if (Integer.parseInt(selectedWeek) == 0) {
                    mspReportWeeklyF.setText(getString(R.string.common_all));
                } else {
                    mspReportWeeklyF.setText(new StringBuffer(mTermWeeksInfo.termNm).append("第")
                        .append(selectedWeek).append("周").toString());
                }

                mStrBeginWeek = selectedWeek;
                break;

            case 5:
                if (Integer.parseInt(selectedWeek) == 0) {
                    mspReportWeeklyT.setText(getString(R.string.common_all));
                } else {
                    mspReportWeeklyT.setText(new StringBuffer(mTermWeeksInfo.termNm).append("第").append(selectedWeek)
                .append("周").toString());
                }

                mStrEndWeek = selectedWeek;
                break;

            default:
                break;
            }
        }
    }

}
