/*
 * Lets the user pick a from/to date range for a filter. initData fills the two date fields from
 * the KEY_FILTER_BEGIN and KEY_FILTER_END intent extras. Tapping either field opens a date picker
 * seeded with that field's current text. The OK button converts both fields with DateUtil.toYmd
 * and returns them with result code 3. Reset only clears the fields, and nothing is sent back
 * until OK is tapped.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.constants.modules.AC003xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 设置筛选日期区间的界面
 *
 */
public class AC0030FilterDate extends SchBaseActivity implements AC003xConst {

    // 返回
    private ImageButton mibBackOrMenu;
    // 编辑按钮
    private ImageButton mibAddOrEdit;
    // 页面表题
    private TextView    mtvTitle;

    // 查询条件开始日期
    private TextView mtvCreateDateF;
    // 查询条件结束日期
    private TextView mtvCreateDateT;
    // 确定
    private TextView mtvAc0030DateOk;
    // 重置
    private TextView mtvAc0030DateReset;

    // 年
    private String mYear  = null;
    // 月
    private String mMonth = null;
    // 日
    private String mDay   = null;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0030_filter_date);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The title-bar add/edit button is not used here; it is hidden while keeping its space.
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvCreateDateF = (TextView) findViewById(R.id.tvCreateDateF);
        this.mtvCreateDateT = (TextView) findViewById(R.id.tvCreateDateT);
        this.mtvAc0030DateOk = (TextView) findViewById(R.id.tvAc0030DateOk);
        this.mtvAc0030DateReset = (TextView) findViewById(R.id.tvAc0030DateReset);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ac0030_date));

        String strBeginDate = this.getIntent().getStringExtra("KEY_FILTER_BEGIN");
        String strEndDate = this.getIntent().getStringExtra("KEY_FILTER_END");

        // Each extra is shown only when it is non-empty, converted with a slash separator; a
        // missing extra leaves its field blank.
        if (!StringUtil.isEmpty(strBeginDate)) {
            this.mtvCreateDateF.setText(DateUtil.changeDisplayDate(strBeginDate, "/"));
        }
        if (!StringUtil.isEmpty(strEndDate)) {
            this.mtvCreateDateT.setText(DateUtil.changeDisplayDate(strEndDate, "/"));
        }
    }

    @Override
    public void setOnClickListener() {
        this.mibBackOrMenu.setOnClickListener(this);
        this.mtvCreateDateF.setOnClickListener(this);
        this.mtvCreateDateT.setOnClickListener(this);

        this.mtvAc0030DateOk.setOnClickListener(this);
        this.mtvAc0030DateReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is filled and used only by the OK branch.
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {// 回退按钮
            onBackPressed();
        } else if (v.getId() == R.id.tvCreateDateF) {
            selectDate(this.mtvCreateDateF);
        } else if (v.getId() == R.id.tvCreateDateT) {
            selectDate(this.mtvCreateDateT);
        } else if (v.getId() == R.id.tvAc0030DateOk) {// Ok按钮
            // Whatever the fields show is converted and returned, including empty text left by a
            // reset.
            String mDateF = DateUtil.toYmd(this.mtvCreateDateF.getText().toString());
            String mDateT = DateUtil.toYmd(this.mtvCreateDateT.getText().toString());
            intent.putExtra("KEY_FILTER_BEGIN", mDateF);
            intent.putExtra("KEY_FILTER_END", mDateT);
            this.setResult(3, intent);
            finish();
        } else if (v.getId() == R.id.tvAc0030DateReset) {// Reset按钮
            // Reset clears the text only; the caller keeps its old range unless OK is tapped
            // afterwards.
            this.mtvCreateDateF.setText(null);
            this.mtvCreateDateT.setText(null);
        }
    }

    private void selectDate(TextView tv) {
        // The picker opens on the date shown in the field; empty or unparsable text makes
        // strToDate return the current date.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(strToDate("yyyy/MM/dd", tv.getText().toString()));
        new DayPickerDialog(AC0030FilterDate.this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mYear = String.valueOf(year);
                // DatePicker months are zero-based, so one is added and single digits get a
                // leading zero. For example, monthOfYear 2 gives 3, and 3/10 is 0, so mMonth
                // becomes "03"; monthOfYear 11 gives "12".
                if ((monthOfYear + 1) / 10 == 0) {
                    mMonth = "0" + (monthOfYear + 1);
                } else {
                    mMonth = String.valueOf(monthOfYear + 1);
                }

                // Days are padded the same way, so 7 becomes "07". The written text then fits the
                // yyyy/MM/dd pattern that strToDate parses on the next tap.
                if (dayOfMonth / 10 == 0) {
                    mDay = "0" + dayOfMonth;
                } else {
                    mDay = String.valueOf(dayOfMonth);
                }
                tv.setText(new StringBuilder().append(mYear).append("/").append(mMonth).append("/")
                        .append(mDay).toString());
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DATE)).show();
    }

    /**
     * A parse failure is printed and replaced by the current date, so this method never returns
     * null.
     */
    @SuppressLint("SimpleDateFormat")
    private static Date strToDate(String style, String date) {
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        Date             date1;
        try {
            date1 = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * A date picker whose title follows the current selection in the form year 年 month 月 day 日.
     */
    private class DayPickerDialog extends DatePickerDialog {

        public DayPickerDialog(Context context,
                OnDateSetListener onDateSetListener,
                int year, int monthOfYear, int dayOfMonth) {
            super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
            // The month index is shifted by one because DatePicker months are zero-based; month
            // index 2 with day 7 shows 3月7日 after the year.
            setTitle(new StringBuilder().append(year)
                    .append("年")
                    .append(monthOfYear + 1)
                    .append("月")
                    .append(dayOfMonth)
                    .append("日").toString());
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            // The super call keeps the picker's own handling, and the title is then rebuilt on
            // every change of the selection.
            super.onDateChanged(view, year, month, day);
            setTitle(new StringBuilder().append(year)
                    .append("年")
                    .append(month + 1)
                    .append("月")
                    .append(day)
                    .append("日").toString());
        }
    }
}
