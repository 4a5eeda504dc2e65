/*
 * Lets the user pick a start and end report month and returns both to the caller. After the layout
 * is set, the views are looked up, the beginTime, endTime, termBeginDate and termEndDate extras
 * are read, and clicks are routed to onClick. Each month field opens a MonPickerDialog with its
 * day spinner hidden and its latest date capped at the current moment. Its callback clamps the
 * chosen year and month into the term's months. Ok strips hyphens, checks the order, and returns
 * both values with result code 2.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zenlaria.stu.a.R;

/**
* Description 月报筛选页面
* 
*/
public class AS0042FilterMonthly extends SchBaseActivity implements AS004xConst {

    /** 月报开始时间textview */
    private TextView mtvReportMonthlyF;

    /** 月报结束时间textview */
    private TextView mtvReportMonthlyT;

    /** 筛选完成点击Position标识 */
    private TextView mtvReportMonthlyOk;

    /** 重置点击Position标识 */
    private TextView mtvReportMonthlyReset;

    /** 共通头文件ImageButton--右边 */
    private ImageButton mibAddOrEdit;

    /** 共通头文件ImageButton--左边 */
    private ImageButton mibBackOrMenu;

    /** 共通头文件Title */
    private TextView mtvTitle;

    /**
     * Term start from the termBeginDate extra. Only its first six characters are used, as yyyyMM,
     * so it must be present and at least that long.
     */
    private String mTermBeginDate;

    /**
     * Term end from the termEndDate extra, under the same six-character rule as mTermBeginDate.
     */
    private String mTermEndDate;

    /**
     * 功能描述：画面初始化
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_as0042_filter_monthly);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * 功能描述：初始化控件
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvReportMonthlyF = (TextView) findViewById(R.id.tvReportMonthlyF);
        mtvReportMonthlyT = (TextView) findViewById(R.id.tvReportMonthlyT);
        mtvReportMonthlyOk = (TextView) findViewById(R.id.tvReportMonthlyOk);
        mtvReportMonthlyReset = (TextView) findViewById(R.id.tvReportMonthlyReset);
    }

    /**
     * 功能描述：加载画面数据
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        mtvTitle.setText("报告月");
        Intent from = this.getIntent();
        String strBeginDate = from.getStringExtra("beginTime");
        String strEndDate = from.getStringExtra("endTime");
        mTermBeginDate = from.getStringExtra("termBeginDate");
        mTermEndDate = from.getStringExtra("termEndDate");
        if (!StringUtil.isEmpty(strBeginDate)) {
            mtvReportMonthlyF.setText(DateUtil.changeDisplayDate(strBeginDate, "-"));
        }
        if (!StringUtil.isEmpty(strEndDate)) {
            mtvReportMonthlyT.setText(DateUtil.changeDisplayDate(strEndDate, "-"));
        }

    }

    /**
     * 功能描述：注册监听器
     *
     */
    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mtvReportMonthlyF.setOnClickListener(this);
        mtvReportMonthlyT.setOnClickListener(this);
        mtvReportMonthlyOk.setOnClickListener(this);
        mtvReportMonthlyReset.setOnClickListener(this);

    }

    /**
     * 功能描述：点击事件
     *
     * @param v
     *            View
     */
    @Override
    public void onClick(View v) {

        Intent to1 = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvReportMonthlyF) {
            selectDate(mtvReportMonthlyF);
        } else if (v.getId() == R.id.tvReportMonthlyT) {
            selectDate(mtvReportMonthlyT);
        } else if (v.getId() == R.id.tvReportMonthlyOk) {
            // Removing hyphens is the only conversion done. A cleared field becomes an empty
            // string, which skips the order check and is returned empty.
            String mDateF = mtvReportMonthlyF.getText().toString().replace("-", "");
            String mDateT = mtvReportMonthlyT.getText().toString().replace("-", "");
            // The check runs only when both months are filled. A start month after the end month
            // shows an error and keeps the screen open.
            if (!StringUtil.isEmpty(mDateT) && !StringUtil.isEmpty(mDateF)
                    && DateUtil.compareToDateString(mDateF, mDateT)) {
                showErrorMsg("开始月不能晚于结束月");
            } else {
                to1.putExtra("beginTime", mDateF);
                to1.putExtra("endTime", mDateT);
                // The caller reads beginTime and endTime under result code 2.
                setResult(2, to1);
                finish();
            }
        } else if (v.getId() == R.id.tvReportMonthlyReset) {
            mtvReportMonthlyF.setText(null);
            mtvReportMonthlyT.setText(null);
        }
    }

    private void selectDate(final TextView tv) {
        final Calendar calendar = Calendar.getInstance();
        // The text is parsed as yyyy/MM. Anything that does not match, including an empty field,
        // falls back to the current date through strToDate.
        calendar.setTime(AS0042FilterMonthly.strToDate("yyyy/MM", (String) tv.getText().toString()));

        MonPickerDialog mDateDialog = new MonPickerDialog(AS0042FilterMonthly.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        String month;
                        // Only YEAR (1) and MONTH (2) are set; the callback ignores dayOfMonth,
                        // since the day spinner is hidden.
                        calendar.set(1, year);
                        calendar.set(2, monthOfYear);
                        // One-digit months get a leading 0 so that year and month join into six
                        // characters; index 8 becomes "09".
                        if ((monthOfYear + 1) / 10 == 0) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }

                        // Cutting the term bounds to year and month means any pick inside the
                        // first or last term month is accepted as it is.
                        String termBeginDateYM = mTermBeginDate.substring(0, 6);
                        String termEndDateYM = mTermEndDate.substring(0, 6);

                        String clickYM = year + month;
                        // All three values are six-digit yyyyMM strings for four-digit years, so
                        // string comparison follows calendar order. A pick outside the term is
                        // replaced by the term's first or last month.
                        if (termBeginDateYM.compareTo(clickYM) > 0) {
                            clickYM = DateUtil.changeDisplayDate(mTermBeginDate.substring(0, 6), "-");
                        } else if (termEndDateYM.compareTo(clickYM) < 0) {
                            clickYM = DateUtil.changeDisplayDate(mTermEndDate.substring(0, 6), "-");
                        } else {
                            clickYM = DateUtil.changeDisplayDate(clickYM, "-");
                        }
                        tv.setText(clickYM);

                    }
                }, calendar.get(1), calendar.get(2), calendar.get(5));

        // The picker's maximum is the current moment, so no month after now can be chosen, even
        // when the term ends later.
        Calendar c = Calendar.getInstance();
        DatePicker dp = mDateDialog.getDatePicker();
        dp.setMaxDate(c.getTime().getTime());
        mDateDialog.show();
    }

    /**
     * Parses date with the given pattern. On any exception it prints the stack trace and returns
     * the current date and time instead of null.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date strToDate(String style, String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        try {
            Date parsedDate = formatter.parse(date);
            return parsedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 功能描述：在请求完成HTTP通信后描画画面
     *
     * @param strJsonBean
     *            String
     * @param strMsgId
     *            String
     */
    @Override
    public void onResultReceived(String strJsonBean, String strMsgId) {
    }

    /**
     * Reduces the dialog to year and month: the title reads year年month月, with the zero-based month
     * plus one.
     */
    private class MonPickerDialog extends DatePickerDialog {

        public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(new StringBuilder(String.valueOf(year)).append("年").append(monthOfYear + 1).append("月")
                    .toString());

            // 隐藏日选择器，只保留年和月
            ViewGroup mSpinners = ((ViewGroup) ((ViewGroup) getDatePicker().getChildAt(0)).getChildAt(0));
            // Hides the child at index 2 inside the picker's nested view groups. This relies on
            // the DatePicker's internal view layout, not on a public method.
            mSpinners.getChildAt(2).setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Refreshes the title on every spinner change and leaves the day out.
            setTitle(new StringBuilder(String.valueOf(year)).append("年").append(month + 1).append("月").toString());
        }
    }

}
