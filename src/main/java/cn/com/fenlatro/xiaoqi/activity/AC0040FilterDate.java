/*
 * Runs a date-range filter screen. It receives a start and an end date as intent extras and shows
 * them in hyphenated form. Tapping either date opens a picker that writes the chosen day back as
 * yyyy-MM-dd. OK converts both texts with DateUtil and either shows an error or returns them to
 * the caller with result code 3, and Reset clears both. The three mDay, mMonth and mYear fields
 * are shared scratch space for whichever picker last fired.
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

import cn.com.fenlatro.xiaoqi.constants.modules.AC004xConst;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AC0040FilterDate extends SchBaseActivity implements AC004xConst {

    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;// 标题
    private TextView mtvCreateDateF; // 起始日期
    private TextView mtvCreateDateT; // 结束日期
    private TextView mtvAc0040DateOk; // OK
    private TextView mtvAc0040DateReset; // reset
    private String mDay;
    private String mMonth;
    private String mYear;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData and setOnClickListener because both dereference the fields it fills.
        setContentView(R.layout.activity_ac0040_filter_date);

        // 画面迁移初期显示
        this.initView(savedInstanceState);
        // 初始化
        this.initData(savedInstanceState);
        // 设定OnClickListner
        this.setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden and never gets a listener here.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvCreateDateF = (TextView) findViewById(R.id.tvCreateDateF);
        mtvCreateDateT = (TextView) findViewById(R.id.tvCreateDateT);
        mtvAc0040DateOk = (TextView) findViewById(R.id.tvAc0040DateOk);
        mtvAc0040DateReset = (TextView) findViewById(R.id.tvAc0040DateReset);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0040_date));

        // These are the same keys that OK writes, so a caller can pass back a previous result. A
        // missing or empty extra leaves that text view blank.
        String strBeginDate = this.getIntent().getStringExtra("KEY_FILTER_BEGIN");
        String strEndDate = this.getIntent().getStringExtra("KEY_FILTER_END");
        if (!StringUtil.isEmpty(strBeginDate)) {
            mtvCreateDateF.setText(DateUtil.changeDisplayDate(strBeginDate, "-"));
        }

        if (!StringUtil.isEmpty(strEndDate)) {
            mtvCreateDateT.setText(DateUtil.changeDisplayDate(strEndDate, "-"));
        }

    }

    /**
     * 设置onClick事件
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvCreateDateF.setOnClickListener(this);
        mtvCreateDateT.setOnClickListener(this);
        mtvAc0040DateOk.setOnClickListener(this);
        mtvAc0040DateReset.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        } else if (v.getId() == R.id.tvCreateDateF) {
            // 选择起始日期
            selectDate(mtvCreateDateF);
        } else if (v.getId() == R.id.tvCreateDateT) {
            // 选择结束日期
            selectDate(mtvCreateDateT);
        } else if (v.getId() == R.id.tvAc0040DateOk) {
            // The displayed hyphen form is turned back into DateUtil's form before it is compared
            // and returned.
            String mDateF = DateUtil.fromHyphenToYmd(mtvCreateDateF.getText().toString());
            String mDateT = DateUtil.fromHyphenToYmd(mtvCreateDateT.getText().toString());
            // 如果起始日期在结束日期之后，则报错
            if (DateUtil.compareToDateString(mDateF, mDateT)) {
                // On this branch nothing is returned and the screen stays open with both picked
                // dates intact.
                super.showErrorMsg(getMessage("_0034", getString(R.string.v10133), getString(R.string.v10134)));
            } else {
                intent.putExtra("KEY_FILTER_BEGIN", mDateF);
                intent.putExtra("KEY_FILTER_END", mDateT);
                // The caller reads both dates back under the keys used to open this screen.
                setResult(3, intent);
                finish();
            }
        } else if (v.getId() == R.id.tvAc0040DateReset) {
            // 重置筛选日期
            mtvCreateDateF.setText(null);
            // After a reset, the next picker opens on today because strToDate falls back when
            // parsing empty text.
            mtvCreateDateT.setText(null);
        }

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
    }

    @SuppressLint("SimpleDateFormat")
    private static Date strToDate(String style, String date) {
        Date d_date = null;
        // A new formatter is built on each call with the pattern the caller passes.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        try {
            d_date = formatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as the empty text of an unset date, yields the current date
            // instead of null, so the Calendar in selectDate always gets a time.
            d_date = new Date();
        }
        return d_date;
    }

    private class DayPickerDialog extends DatePickerDialog {
        public DayPickerDialog(Context context, OnDateSetListener onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
            super(context, onDateSetListener, year, monthOfYear, dayOfMonth);
            // The dialog title shows the initial date; DatePickerDialog months are zero-based, so
            // the month is shifted by one.
            setTitle(year + "\u5e74" + (monthOfYear + 1) + "\u6708" + (dayOfMonth) + "\u65e5");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // This keeps the title in step as the user scrolls the picker.
            setTitle(year + "\u5e74" + (month + 1) + "\u6708" + (day) + "\u65e5");
        }
    }

    /**
     * 日期设置画面
     * @param tv 显示所选日期的控件
     */
    private void selectDate(final TextView tv) {
        final Calendar localCalendar = Calendar.getInstance();
        // The picker opens on the date already shown in this text view, or on today if the view is
        // blank or unparsable.
        localCalendar.setTime(strToDate("yyyy-MM-dd", tv.getText().toString()));
        final DayPickerDialog localDatePickerDialog = new DayPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 1, 2 and 5 are the Calendar YEAR, MONTH and DAY_OF_MONTH fields, so the captured
                // calendar tracks the picked date.
                localCalendar.set(1, year);
                localCalendar.set(2, monthOfYear);
                localCalendar.set(5, dayOfMonth);
                mYear = String.valueOf(year);
                // Values under ten are zero-padded. For example, March arrives as monthOfYear 2,
                // becomes 3 and then "03", while December (11) becomes "12".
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
                // This format matches the "yyyy-MM-dd" pattern that strToDate parses on the next
                // open.
                tv.setText(mYear + "-" + mMonth + "-" + mDay);
            }
        }, localCalendar.get(1), localCalendar.get(2), localCalendar.get(5));
        localDatePickerDialog.show();
    }

}
