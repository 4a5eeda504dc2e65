/*
 * A monthly attendance calendar for a student. On start it takes the current year and month from
 * today's date and asks the "getSignHistory" web method for that month's records. The first reply
 * builds the CalendarView through initView. When the calendar reports a new year and month,
 * mIsInit is cleared and that month is fetched again, and later replies go to getStuWorkTimeList
 * instead. Tapping a day zero-pads the month and day and opens AS0045 with year, month and day in
 * a Bundle.
 */
package cn.com.fenlatro.xiaoqi.bis.stu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;
import cn.com.fenlatro.xiaoqi.activity.SchBaseActivity;
import cn.com.fenlatro.xiaoqi.constants.modules.AS004xConst;
import cn.com.fenlatro.xiaoqi.stu.calendar.CalendarView;
import cn.com.fenlatro.xiaoqi.stu.calendar.ClickDataListener;
import cn.com.fenlatro.xiaoqi.stu.calendar.ClickYmDataListener;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import zenlaria.stu.a.R;

public class AS0044 extends SchBaseActivity implements AS004xConst {

    /** 返回以及功能按钮*/
    private ImageButton mibBackOrMenu;

    /** 标题 */
    private TextView mtvTitle;

    /** 查看考勤状况 */
    private CalendarView mCalendarview;

    /** 新增、完成 */
    private ImageButton mibAddOrEdit;

    /** 是否为初次加载日历 */
    private boolean mIsInit = true;

    /** 学生考勤信息集合 */
    private List<TSchExtPrcWorkTime> mTPrcWorkTimeList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0044);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0044));

        mCalendarview = (CalendarView) findViewById(R.id.calendarview);

        // 新增、完成隐藏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void initData(Bundle savedInstanceState) {
        Date date = new Date();
        // With the pattern "yyyy-M-dd", splitting on "-" gives the year at index 0 and an unpadded
        // month at index 1. For March, "3" is sent, not "03"; the day part is never used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
        String currentDate = sdf.format(date);
        int year_c = Integer.parseInt(currentDate.split("-")[0]);
        int month_c = Integer.parseInt(currentDate.split("-")[1]);

        JSONObject param = new JSONObject();

        // 考勤月
        super.setJSONObjectItem(param, "workDateMonth", String.valueOf(month_c));
        // 考勤年
        super.setJSONObjectItem(param, "workDateYear", String.valueOf(year_c));
        // 集合实例化
        mTPrcWorkTimeList = new ArrayList<TSchExtPrcWorkTime>();

        // The same web method and parameter names are used by getWorkTime, and both replies are
        // handled by the "getSignHistory" branch of onResultReceived.
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getSignHistory");

        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mCalendarview.setClickDataListener(new ClickDataListener() {

            @Override
            public void clickData(String year, String month, String day) {
                Bundle bundle = new Bundle();
                // Integer.valueOf(x) / 10 == 0 holds for values 0 to 9, so "3" becomes "03" while
                // "12" stays as it is. AS0045 reads the padded values under the keys
                // "yearAdapter", "monthAdapter" and "dayAdapter".
                if (Integer.valueOf(month) / 10 == 0) {
                    month = "0" + month;
                }
                if (Integer.valueOf(day) / 10 == 0) {
                    day = "0" + day;
                }
                bundle.putString("yearAdapter", year);
                bundle.putString("monthAdapter", month);
                bundle.putString("dayAdapter", day);

                Intent i = new Intent(AS0044.this, AS0045.class);
                i.putExtra("bundle", bundle);
                startActivity(i);

            }
        });

        mCalendarview.setClickYmDataListener(new ClickYmDataListener() {

            @Override
            public void clickYmData(String year, String month) {
                // The flag is cleared before the fetch, so the reply updates the existing calendar
                // through getStuWorkTimeList rather than rebuilding it through initView.
                mIsInit = false;
                getWorkTime(year, month);

            }
        });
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

    /**
     * 根据年份、月份获取考勤信息
     */
    private void getWorkTime(String year, String month) {
        JSONObject param = new JSONObject();

        // 集合实例化
        mTPrcWorkTimeList = new ArrayList<TSchExtPrcWorkTime>();

        // The month is sent exactly as the calendar listener supplied it, with no padding.
        super.setJSONObjectItem(param, "workDateMonth", month);// 考勤月
        super.setJSONObjectItem(param, "workDateYear", year);// 考勤年

        WebServiceTool wst = new WebServiceTool(this, param, "ws0040", "getSignHistory");

        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);

    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // A reply without a method name is dropped before the switch, which cannot take a null
        // string.
        if (wsMethod == null) {
            return;
        }
        switch (wsMethod) {
        case "getSignHistory":

            if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
                mTPrcWorkTimeList = WSHelper.<List<TSchExtPrcWorkTime>> getResData(retJson,
                        new TypeToken<List<TSchExtPrcWorkTime>>() {
                        }.getType());

                // mIsInit is true only until the first month change, so the first successful reply
                // initializes the view and later replies refresh its data.
                if (mIsInit) {
                    mCalendarview.initView(mTPrcWorkTimeList);
                } else {
                    mCalendarview.getStuWorkTimeList(mTPrcWorkTimeList);
                }

            }
            break;

        default:
            break;
        }
    }

}
