/*
 * An activity that lists every week of one term and hands the tapped week number back to whoever
 * started it. onIcCreate sets the layout, then initView looks up the views, then initData reads
 * the intent extras and attaches WeekAdapter to the list. The adapter shares the activity's
 * fields: mTermWeeksInfo gives the row count and the term name, and mSelectedWeek decides which
 * row shows the orange checkmark. A tap stores the 1-based week number as a String under the extra
 * key "报告周", sets RESULT_OK and finishes.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.stu.dto.ws0040.Ws0040TermWeeksDto;
import cn.com.fenlatro.xiaoqi.util.StringUtil;

import zenlaria.stu.a.R;

public class As0042FilterWeeklySelect extends SchBaseActivity implements AS004xConst,
    AdapterView.OnItemClickListener {
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private ListView mlvBeginWeek;
    private WeekAdapter mAdapter;
    /**
     * The beginTime and endTime extras are only used once, in initData, to choose the week that
     * starts out checked.
     */
    private String mBeginWeek;
    private String mEndWeek;
    /**
     * Holds a 1-based week number as a String; it stays null when both extras are blank.
     */
    private String mSelectedWeek;
    private Ws0040TermWeeksDto mTermWeeksInfo;

    // 初始化传递和传入的数据
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mBeginWeek = intent.getStringExtra("beginTime");
        mEndWeek = intent.getStringExtra("endTime");
        // The begin week wins over the end week: beginTime "3" with endTime "7" checks week 3.
        if (!StringUtil.isBlank(mBeginWeek)) {
            mSelectedWeek = mBeginWeek;
        } else if (!StringUtil.isBlank(mEndWeek)) {
            mSelectedWeek = mEndWeek;
        }
        // The term DTO arrives under the same key that onItemClick later uses for its String
        // result.
        mTermWeeksInfo = (Ws0040TermWeeksDto) intent.getSerializableExtra("报告周");
        mAdapter = new WeekAdapter();
        // mlvBeginWeek is assigned in initView, so initView has to run before this line.
        mlvBeginWeek.setAdapter(mAdapter);
    }

    // 实例化控件
    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("报告周");
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space, so the title stays in the same
        // place.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mlvBeginWeek = (ListView) findViewById(R.id.lvBeginWeek);
    }

    // 设置监听器
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(As0042FilterWeeklySelect.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0042_filter_weekly_select);
        // Layout, then views, then data, then listeners; initData and setListeners both need the
        // views that initView finds.
        this.initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
    }

    private void setListeners() {
        setOnClickListener();
        mlvBeginWeek.setOnItemClickListener(As0042FilterWeeklySelect.this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions start at 0 and weeks at 1, so position 0 returns "1".
        mSelectedWeek = String.valueOf((position + 1));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Intent intent = new Intent();
        intent.putExtra("报告周", mSelectedWeek);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    private class WeekAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the term's week count parsed from text, e.g. "18" gives 18 rows;
            // text that is not a number makes parseInt throw NumberFormatException.
            return Integer.parseInt(mTermWeeksInfo.weeks);
        }

        @Override
        public Object getItem(int position) {
            // Rows are told apart by position alone; getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView tvWeek;
            // The TextView is stored as the row's tag when the row is inflated, so a recycled row
            // skips findViewById.
            if (view == null) {
                view =
                    getActivity().getLayoutInflater().inflate(
                        R.layout.item_as0042_filter_weekly_select, null);
                tvWeek = (TextView) view.findViewById(R.id.tvWeek);
                view.setTag(tvWeek);
            } else {
                tvWeek = (TextView) view.getTag();
            }
            // Position 2 shows the term name followed by "第3周".
            tvWeek.setText(new StringBuilder(mTermWeeksInfo.termNm).append("第")
                .append(position + 1).append("周"));
            // With no selected week, no row's drawable is changed.
            if (!StringUtil.isBlank(mSelectedWeek)) {
                // Compared as numbers, so "03" also matches position 2.
                if (Integer.parseInt(mSelectedWeek) == (position + 1)) {
                    tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.common_icon_orange_checkmark, 0);
                } else {
                    tvWeek.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            return view;
        }

    }
}
