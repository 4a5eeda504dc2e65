/*
 * A month calendar view that marks attendance days. The view keeps the shown year and month (1–12)
 * and a map from day of month to record. refresh() turns them into the adapter's leading blanks,
 * day count and today, then redraws the grid. getStuWorkTimeList replaces the records. Switching
 * months clears them and tells ClickYmDataListener which month to load. Taps on days that have a
 * record are reported to ClickDataListener as year, month and day strings.
 */
package cn.com.fenlatro.xiaoqi.stu.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenlaria.stu.a.R;

/**
 * 实习考勤月历
 * 一个月的日期按星期排列，有考勤记录的日期做标记；
 * 点击有考勤记录的日期通知 ClickDataListener，切换月份通知 ClickYmDataListener。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    /** 一周的天数 */
    private static final int DAYS_OF_WEEK = 7;

    /** 当前显示的年 */
    private int mYear;

    /** 当前显示的月(1～12) */
    private int mMonth;

    /** 当前显示月的考勤记录(key:日) */
    private Map<Integer, TSchExtPrcWorkTime> mWorkTimeMap = new HashMap<Integer, TSchExtPrcWorkTime>();

    /** 年月显示 */
    private TextView mtvCurrentMonth;

    /** 日期表格 */
    private GridView mgvDate;

    /** 日期表格适配器 */
    private DateAdapter mAdapter;

    /** 日期点击监听 */
    private ClickDataListener mClickDataListener;

    /** 年月切换监听 */
    private ClickYmDataListener mClickYmDataListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the inflated layout to this LinearLayout, so findViewById below searches its
        // children.
        LayoutInflater.from(context).inflate(R.layout.activity_as0044_calendar, this, true);

        mtvCurrentMonth = (TextView) findViewById(R.id.currentMonth);
        findViewById(R.id.prevMonth).setOnClickListener(this);
        findViewById(R.id.nextMonth).setOnClickListener(this);

        mgvDate = (GridView) findViewById(R.id.gvDate);
        // Seven columns, matching the Sunday-first offset computed in refresh().
        mgvDate.setNumColumns(DAYS_OF_WEEK);
        mAdapter = new DateAdapter();
        mgvDate.setAdapter(mAdapter);
        mgvDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells map to day 0, so the checks below ignore them.
                int day = mAdapter.getDay(position);
                // Only days that have a record raise the callback.
                if (day > 0 && mWorkTimeMap.containsKey(day) && mClickDataListener != null) {
                    mClickDataListener.clickData(String.valueOf(mYear), String.valueOf(mMonth),
                            String.valueOf(day));
                }
            }
        });

        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar months are 0-based, but mMonth is 1–12.
        mMonth = today.get(Calendar.MONTH) + 1;
        refresh();
    }

    /**
     * 初次加载：显示当前月并标记考勤记录
     * @param workTimeList 当前月的考勤记录
     */
    public void initView(List<TSchExtPrcWorkTime> workTimeList) {
        // Same as getStuWorkTimeList; the records are assumed to belong to the month being shown.
        getStuWorkTimeList(workTimeList);
    }

    /**
     * 设置当前显示月的考勤记录并刷新
     * @param workTimeList 考勤记录
     */
    public void getStuWorkTimeList(List<TSchExtPrcWorkTime> workTimeList) {
        // Replaces the old marks. When two records share a day, the later one in the list wins.
        mWorkTimeMap.clear();
        if (workTimeList != null) {
            for (TSchExtPrcWorkTime workTime : workTimeList) {
                int day = parseDay(workTime.workDate);
                // Records whose date cannot be parsed get day 0 and are not marked.
                if (day > 0) {
                    mWorkTimeMap.put(day, workTime);
                }
            }
        }
        refresh();
    }

    public void setClickDataListener(ClickDataListener listener) {
        mClickDataListener = listener;
    }

    public void setClickYmDataListener(ClickYmDataListener listener) {
        mClickYmDataListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prevMonth) {
            changeMonth(-1);
        } else if (v.getId() == R.id.nextMonth) {
            changeMonth(1);
        }
    }

    /** 切换月份，清空标记并通知取得该月考勤 */
    private void changeMonth(int offset) {
        Calendar cal = Calendar.getInstance();
        // Setting day 1 first makes the shift depend only on year and month. For example, December
        // plus 1 becomes month 1 of the next year.
        cal.set(mYear, mMonth - 1, 1);
        cal.add(Calendar.MONTH, offset);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        // Drops the old month's marks before redrawing, so none show while the listener loads the
        // new month.
        mWorkTimeMap.clear();
        refresh();
        if (mClickYmDataListener != null) {
            // The month is sent without zero padding, for example "3".
            mClickYmDataListener.clickYmData(String.valueOf(mYear), String.valueOf(mMonth));
        }
    }

    /** 刷新年月显示及日期表格 */
    private void refresh() {
        mtvCurrentMonth.setText(mYear + "年" + mMonth + "月");
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set; the fields needed here come from the first day of the
        // month.
        cal.set(mYear, mMonth - 1, 1);
        // 周日为第一列
        mAdapter.mFirstOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // The actual length of this month, so a February has 28 or 29 days.
        mAdapter.mDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        // Today is only highlighted when the shown month is the current month.
        if (today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) + 1 == mMonth) {
            mAdapter.mToday = today.get(Calendar.DAY_OF_MONTH);
        } else {
            mAdapter.mToday = 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 从考勤日(yyyyMMdd 或 yyyy-MM-dd 等)取得日
     */
    private static int parseDay(String workDate) {
        if (workDate == null) {
            return 0;
        }
        try {
            // Splits on '-', '/' or a space, so a date followed by a time still has the day as its
            // third field. A third field "07" returns 7.
            String[] parts = workDate.trim().split("[-/ ]");
            if (parts.length >= 3) {
                return Integer.parseInt(parts[2]);
            }
            // Fallback for compact dates. The digits of a yyyyMMdd value are 8 long, and
            // characters 6–7 are the day.
            String digits = workDate.replaceAll("\\D", "");
            if (digits.length() >= 8) {
                return Integer.parseInt(digits.substring(6, 8));
            }
        } catch (NumberFormatException e) {
            // A non-numeric day field gives 0, which the caller skips.
            return 0;
        }
        return 0;
    }

    /** 日期表格适配器 */
    private class DateAdapter extends BaseAdapter {

        /** 1日之前的空格数 */
        private int mFirstOffset;

        /** 当月天数 */
        private int mDaysOfMonth;

        /** 今天(不在当前月时为0) */
        private int mToday;

        /** 位置对应的日，空格为0 */
        private int getDay(int position) {
            // With mFirstOffset 3, position 3 is day 1 and positions 0–2 are blanks.
            int day = position - mFirstOffset + 1;
            return day >= 1 && day <= mDaysOfMonth ? day : 0;
        }

        @Override
        public int getCount() {
            int cells = mFirstOffset + mDaysOfMonth;
            // Rounds the cell count up to whole weeks. A month with 6 blanks and 31 days needs 37
            // cells, so it gets 42 (six rows).
            return (cells + DAYS_OF_WEEK - 1) / DAYS_OF_WEEK * DAYS_OF_WEEK;
        }

        @Override
        public Object getItem(int position) {
            return getDay(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_as0044_calendar_item,
                        parent, false);
            }
            TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            int day = getDay(position);
            tvDay.setText(day > 0 ? String.valueOf(day) : "");

            // Blank cells never look up a record.
            TSchExtPrcWorkTime workTime = day > 0 ? mWorkTimeMap.get(day) : null;
            if (workTime != null) {
                // 签到且签退：绿色；只签到未签退：红色
                if (workTime.endTime != null && workTime.endTime.trim().length() > 0) {
                    tvDay.setBackgroundResource(R.drawable.calendar_green_corner);
                } else {
                    tvDay.setBackgroundResource(R.drawable.calendar_red_corner);
                }
            } else if (day > 0 && day == mToday) {
                // 今天：蓝色
                tvDay.setBackgroundResource(R.drawable.calendar_blue_corner);
            } else {
                // Clears any mark left on a recycled cell.
                tvDay.setBackgroundResource(0);
            }
            return convertView;
        }
    }
}
