/*
 * Lets the user pick a start and end report day and returns both to the calling screen as an
 * activity result. onIcCreate runs initView, initData and setOnClickListener in that order, so the
 * views exist before initData fills them from the beginTime and endTime extras and stores the
 * termBeginDate and termEndDate bounds. Tapping a day field opens a DayPickerDialog seeded from
 * that field's text, and its callback clamps the pick into the term before writing it back. Ok
 * checks that the start is not after the end, then returns both days with result code 2 and
 * finishes.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
* Description 日报筛选页面
* 
*/
public class AS0042FilterDaily extends SchBaseActivity implements AS004xConst {

    /** 日报开始时间textview */
    private TextView mtvReportDailyF;

    /** 日报结束时间textview */
    private TextView mtvReportDailyT;

    /** 筛选完成点击Position标识 */
    private TextView mtvReportDailyOk;

    /** 重置点击Position标识 */
    private TextView mtvReportDailyReset;

    /** 共通头文件ImageButton--右边 */
    private ImageButton mibAddOrEdit;

    /** 共通头文件ImageButton--左边 */
    private ImageButton mibBackOrMenu;

    /** 共通头文件Title */
    private TextView mtvTitle;

    /**
     * Year of the last picked day as text. Only the picker callback writes it, joining it with
     * mMonth and mDay into a yyyyMMdd string.
     */
    private String mYear;

    /**
     * Month of the last pick, one-based and zero-padded: picker index 0 becomes "01" and index 10
     * becomes "11".
     */
    private String mMonth;

    private String mDay;

    /**
     * Earliest allowed day, from the termBeginDate extra. The callback compares it as a string
     * against the picked yyyyMMdd text, so it must be present and in that same zero-padded form
     * for string order to match date order.
     */
    private String mTermBeginDate;

    /**
     * Latest allowed day, from the termEndDate extra, under the same format rule as
     * mTermBeginDate; a pick after it is replaced by it.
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

        setContentView(R.layout.activity_as0042_filter_daily);
        // initView must run first, because initData writes into the text views it looks up and
        // setOnClickListener registers on them.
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
        mtvReportDailyF = (TextView) findViewById(R.id.tvReportDailyF);
        mtvReportDailyT = (TextView) findViewById(R.id.tvReportDailyT);
        mtvReportDailyOk = (TextView) findViewById(R.id.tvReportDailyOk);
        mtvReportDailyReset = (TextView) findViewById(R.id.tvReportDailyReset);

    }

    /**
     * 功能描述：加载画面数据
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        Intent from = this.getIntent();
        mtvTitle.setText("报告日");
        String strBeginDate = from.getStringExtra("beginTime");
        String strEndDate = from.getStringExtra("endTime");
        mTermBeginDate = from.getStringExtra("termBeginDate");
        mTermEndDate = from.getStringExtra("termEndDate");
        // A missing or empty beginTime leaves the start field untouched; the same holds for
        // endTime below.
        if (!StringUtil.isEmpty(strBeginDate)) {
            mtvReportDailyF.setText(DateUtil.changeDisplayDate(strBeginDate, "-"));
        }
        if (!StringUtil.isEmpty(strEndDate)) {
            mtvReportDailyT.setText(DateUtil.changeDisplayDate(strEndDate, "-"));
        }

    }

    /**
     * 功能描述：注册监听器
     *
     */
    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        mtvReportDailyF.setOnClickListener(this);
        mtvReportDailyT.setOnClickListener(this);
        mtvReportDailyOk.setOnClickListener(this);
        mtvReportDailyReset.setOnClickListener(this);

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
        } else if (v.getId() == R.id.tvReportDailyF) {
            selectDate(mtvReportDailyF);
        } else if (v.getId() == R.id.tvReportDailyT) {
            selectDate(mtvReportDailyT);
        } else if (v.getId() == R.id.tvReportDailyOk) {
            String mDateF = DateUtil.fromHyphenToYmd(mtvReportDailyF.getText().toString());
            String mDateT = DateUtil.fromHyphenToYmd(mtvReportDailyT.getText().toString());

            // The order check runs only when both ends are filled, so leaving one side blank is
            // accepted. A start later than the end shows an error and keeps the screen open.
            if (!StringUtil.isEmpty(mDateT) && !StringUtil.isEmpty(mDateF)
                    && DateUtil.compareToDateString(mDateF, mDateT)) {
                showErrorMsg("开始日不能晚于结束日");
            } else {
                to1.putExtra("beginTime", mDateF);
                to1.putExtra("endTime", mDateT);
                // The caller has to match result code 2 to read beginTime and endTime.
                setResult(2, to1);
                finish();
            }

        } else if (v.getId() == R.id.tvReportDailyReset) {
            mtvReportDailyF.setText(null);
            mtvReportDailyT.setText(null);
        }
    }

    private void selectDate(final TextView tv) {
        final Calendar calendar = Calendar.getInstance();
        // If the field's text is empty or not in yyyy-MM-dd form, strToDate falls back to the
        // current date, and the dialog opens on today.
        calendar.setTime(AS0042FilterDaily.strToDate("yyyy-MM-dd", (String) tv.getText().toString()));

        DayPickerDialog mDateDialog = new DayPickerDialog(AS0042FilterDaily.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // Calendar field numbers 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH;
                        // monthOfYear stays zero-based here.
                        calendar.set(1, year);
                        calendar.set(2, monthOfYear);
                        calendar.set(5, dayOfMonth);
                        mYear = String.valueOf(year);
                        // Integer division by 10 gives zero only for one-digit values, which then
                        // get a leading 0. Month index 2 becomes "03" and day 5 becomes "05".
                        if ((monthOfYear + 1) / 10 == 0) {
                            mMonth = "0" + (monthOfYear + 1);
                        } else {
                            mMonth = String.valueOf(monthOfYear + 1);
                        }
                        if (dayOfMonth / 10 == 0) {
                            mDay = "0" + dayOfMonth;
                        } else {
                            mDay = String.valueOf(dayOfMonth);
                        }
                        String clickDate = new StringBuilder(mYear).append(mMonth).append(mDay).toString();
                        // A pick before the term start shows the start day instead, and a pick
                        // after the term end shows the end day. Only an in-range pick is shown as
                        // chosen.
                        if (clickDate.compareTo(mTermBeginDate) < 0) {
                            clickDate = DateUtil.changeDisplayDate(mTermBeginDate, "-");
                        } else if (clickDate.compareTo(mTermEndDate) > 0) {
                            clickDate = DateUtil.changeDisplayDate(mTermEndDate, "-");
                        } else {
                            clickDate = DateUtil.changeDisplayDate(clickDate, "-");
                        }
                        tv.setText(clickDate);
                    }
                }, calendar.get(1), calendar.get(2), calendar.get(5));

        mDateDialog.show();
    }

    /**
     * Parses date with the given pattern. On any exception it prints the stack trace and returns
     * the current date and time, so callers never receive null.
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
     * Keeps the dialog title in the form year年month月day日, adding one to the zero-based month.
     */
    public class DayPickerDialog extends DatePickerDialog {
        public DayPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            setTitle(new StringBuilder(String.valueOf(year)).append("年").append(monthOfYear + 1).append("月")
                    .append(dayOfMonth).append("日").toString());
        }

        @Override
        public void onDateChanged(DatePicker datepicker, int year, int month, int day) {
            super.onDateChanged(datepicker, year, month, day);
            // Runs after the base handling so the title follows every spinner change, not just the
            // initial date.
            setTitle(new StringBuilder(String.valueOf(year)).append("年").append(month + 1).append("月").append(day)
                    .append("日").toString());
        }
    }
}
