/*
 * Shows a weekly class timetable with a date header row and a grid of periods by weekday, and lets
 * the user move between weeks of the term. onIcCreate binds the views and sends an
 * initCourseSchedule web-service request. onResultReceived then records the current week index and
 * lesson rows, and stores the returned school year and term in the cached user record. The
 * previous and next arrows change mWeekNo and call getCourseInfoOfWeek, whose getCourse reply
 * rebuilds both adapters for that week. Both adapters read mRightTermWeek, so it must be updated
 * before they are built. The bottom tab bar highlights the tapped tab, opens the matching screen,
 * and is reset in onResume.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.common.course.dto.CommonLessonDto;
import cn.com.fenlatro.common.user.dto.UserFunctionId;
import cn.com.fenlatro.common.user.dto.UserStuDto;
import cn.com.fenlatro.common.user.dto.UserTeaDto;
import cn.com.fenlatro.framework.db.dto.wc0060.ComCourcenDetailDto;
import cn.com.fenlatro.framework.db.dto.wc0060.ComCourseDto;
import cn.com.fenlatro.framework.db.dto.wc0060.Wc0060CourseDto;
import cn.com.fenlatro.framework.db.entity.MSchTermWeek;
import cn.com.fenlatro.xiaoqi.constants.modules.AC006xConst;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.util.WebServiceTool;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程表
 */
public class AC0060 extends SchBaseActivity implements AC006xConst {

    /* 显示通知数 2重 */
    private TextView mtvMyNoticeNum;
    /**
     * Badge used instead of mtvMyNoticeNum when the count is above 99; it then reads "99+".
     */
    private TextView mtvMyNoticeNum2;
    private LinearLayout mllCourse;
    private LinearLayout mllHomePage;
    private LinearLayout mllRes;
    private RelativeLayout mrlMyself;
    // 返回菜单
    private ImageButton mibBackOrMenu;
    // 标题
    private TextView mtvTitle;
    /**
     * Kept hidden, because initView sets it INVISIBLE and no listener is attached.
     */
    private ImageButton mibAddOrEdit;
    // 日期栏
    private GridView mgvDate;
    // 课程表
    private GridView mgvCourse;

    // 上周
    private ImageView mibLastWeek;
    // 下周
    private ImageView mibNextWeek;
    // 底部导航按钮
    private ImageView mivHomePage;
    private ImageView mivCourseSchedule;
    private ImageView mivMeSelf;
    private ImageView mivRes;
    private TextView mtvHomepage;
    private TextView mtvLearnCourses;
    private TextView mtvMyself;
    private TextView mtvResources;

    // 周
    private TextView mtvWeek;
    // 课程表信息队列
    private Wc0060CourseDto[] mCourseScheduleQueue;
    // 周列表
    private List<String> mWeekList = new ArrayList<String>();
    /**
     * Both adapters are replaced with new instances on each web-service reply rather than updated
     * in place.
     */
    private DateAdapter mDateAdapter;
    private CourseAdapter mCourseAdapter;
    /**
     * Maps each lessonId to its row index in mLessonInfoList; it is filled in the
     * initCourseSchedule branch.
     */
    private Map<String, Integer> mLessonMap;
    /**
     * Lesson rows built once from the initCourseSchedule reply; later weeks reuse them, so the
     * number of rows and their heights never change after that reply.
     */
    private List<CommonLessonDto> mLessonInfoList;
    // 当前所在周的索引（学期内的第几周 - 1）
    private int mWeekNo;
    // 学期总周数
    private int mTotalWeeks;
    /**
     * Term week whose begin and end dates drive the date header and the course adapter; getCourse
     * replies replace it with the entry of mMSchTermWeekList matching mWeekNo.
     */
    private MSchTermWeek mRightTermWeek;
    /**
     * Every week of the current term, in the order returned by the server; its size sets
     * mTotalWeeks.
     */
    private List<MSchTermWeek> mMSchTermWeekList;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs here because initView has already bound the badge views that setRedPoint touches.
        setRedPoint();
        // 获取当前周课程表信息
        JSONObject param = new JSONObject();
        UserStuDto stuDto = super.getStuDto();
        // classId is sent only for a student record; for a teacher the request carries no
        // parameters.
        if (stuDto != null) {
            super.setJSONObjectItem(param, "classId", stuDto.classId);
        }
        // The reply comes back to onResultReceived with method "initCourseSchedule", because this
        // activity is the registered listener.
        WebServiceTool wst = new WebServiceTool(this, param, "wc0060", "initCourseSchedule");
        wst.setOnResultReceivedListener(this);
        // Runs on asyncThreadPool, so the timetable stays empty until the reply arrives.
        asyncThreadPool.execute(wst);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.mtvMyNoticeNum = (TextView) findViewById(R.id.tvMyNoticeNum);
        this.mtvMyNoticeNum2 = (TextView) findViewById(R.id.tvMyNoticeNum2);
        // 返回
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 标题
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 右上角添加
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // 隐藏右上角按钮
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 课程表
        this.mtvTitle.setText(getResources().getString(R.string.title_activity_ac0060));

        // 上周
        this.mibLastWeek = (ImageView) findViewById(R.id.ibLastWeek);
        // 周
        this.mtvWeek = (TextView) findViewById(R.id.tvWeek);
        // 下周
        this.mibNextWeek = (ImageView) findViewById(R.id.ibNextWeek);

        // gvDate
        this.mgvDate = (GridView) findViewById(R.id.gvDate);
        // gvCourse
        this.mgvCourse = (GridView) findViewById(R.id.gvCourse);
        // ivHomePage
        this.mivHomePage = (ImageView) findViewById(R.id.ivHomepage);
        // ivCourseSchedule
        this.mivCourseSchedule = (ImageView) findViewById(R.id.ivLearnCourses);
        // ivMeSelf
        this.mivMeSelf = (ImageView) findViewById(R.id.ivMyself);
        // ivRes
        this.mivRes = (ImageView) findViewById(R.id.ivResources);
        // tvHomepage
        this.mtvHomepage = (TextView) findViewById(R.id.tvHomepage);
        // tvLearnCourses
        this.mtvLearnCourses = (TextView) findViewById(R.id.tvLearnCourses);
        // tvMyself
        this.mtvMyself = (TextView) findViewById(R.id.tvMyself);
        // tvResources
        this.mtvResources = (TextView) findViewById(R.id.tvResources);
        // llHomePage
        this.mllHomePage = (LinearLayout) findViewById(R.id.llHomePage);
        // llCourse
        this.mllCourse = (LinearLayout) findViewById(R.id.llCourse);
        // llRes
        this.mllRes = (LinearLayout) findViewById(R.id.llRes);
        // rlMyself
        this.mrlMyself = (RelativeLayout) findViewById(R.id.rlMyself);
    }

    @Override
    public void setOnClickListener() {

        // "01" marks a student, and any other value is handled as a teacher, the same rule used
        // throughout this class.
        String identity = super.getIdentity();
        List<UserFunctionId> functionIdList;

        switch (identity) {
        // 01:学生 其他:老师
            case "01":
                functionIdList = super.getStuDto().functionIdList;
                break;
            default:
                functionIdList = super.getTeaDto().functionIdList;
                break;
        }
        // 判断是否有课程表功能和资源库功能，没有则按钮不可点击
        if (functionIdList != null && functionIdList.size() != 0) {
            for (UserFunctionId dto : functionIdList) {
                // subCd "03" enables the resources tab (llRes) and "04" enables the course tab
                // (llCourse); other codes are ignored.
                if (StringUtil.isEquals(dto.subCd, "03")) {
                    this.mllRes.setOnClickListener(this);
                } else if (StringUtil.isEquals(dto.subCd, "04")) {
                    this.mllCourse.setOnClickListener(this);
                }
            }
        }

        // llHomePage
        this.mllHomePage.setOnClickListener(this);
        // rlMyself
        this.mrlMyself.setOnClickListener(this);
        // 返回
        this.mibBackOrMenu.setOnClickListener(this);

        // 星期选择
        this.mibLastWeek.setOnClickListener(this);
        this.mibNextWeek.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回，和关闭菜单
            case R.id.ibBackOrMenu:
                finish();
                break;

            case R.id.ibLastWeek:
                // 周次减1
                if (mWeekNo != 0) {
                    // Pre-decrement moves the index before reading the label; from index 3 it
                    // becomes 2 and shows the label "第3周".
                    mtvWeek.setText(mWeekList.get(--mWeekNo));
                    getCourseInfoOfWeek();
                }
                break;

            case R.id.ibNextWeek:
                // 周次加1
                if (mWeekNo < mTotalWeeks - 1) {
                    // The label changes at once, but the grid stays cleared until the getCourse
                    // reply arrives.
                    mtvWeek.setText(mWeekList.get(++mWeekNo));
                    getCourseInfoOfWeek();
                }
                break;
            case R.id.llHomePage:
                // The tab is highlighted before the new screen opens; onResume later switches it
                // back to the unselected look.
                mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_selected);
                mtvHomepage.setTextColor(getResources().getColor(R.color.orange_text));
                // 点击首页
                Intent intent = new Intent();
                // The home screen is chosen by class name: AS0010 for students and AT0010 for
                // everyone else.
                String identity = super.getIdentity();
                switch (identity) {
                // 01:学生 其他:老师
                    case "01":
                        intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.stu.AS0010");
                        break;
                    default:
                        intent.setClassName(this, "cn.com.fenlatro.xiaoqi.bis.tea.AT0010");
                        break;
                }

                startActivity(intent);
                break;
            case R.id.llCourse:
                mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_selected);
                mtvLearnCourses.setTextColor(getResources().getColor(R.color.orange_text));
                intent = new Intent(this, AC0090.class);
                // Passes on the badge count this screen received, or -1 when it had none, so the
                // next screen can draw the same badge.
                intent.putExtra("notificationNum",
                        getIntent().getIntExtra("notificationNum", -1));
                startActivity(intent);
                break;
            case R.id.llRes:
                mivRes.setImageResource(R.drawable.common_tabbar_button_resource_selected);
                mtvResources.setTextColor(getResources().getColor(R.color.orange_text));
                intent = new Intent(this, AC0070.class);
                intent.putExtra("notificationNum",
                        getIntent().getIntExtra("notificationNum", -1));
                startActivity(intent);
                break;
            case R.id.rlMyself:
                mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_selected);
                mtvMyself.setTextColor(getResources().getColor(R.color.orange_text));
                // Unlike the course and resources tabs, no badge count is passed to this screen.
                intent = new Intent(this, AC0080.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must come first, because initData calls setRedPoint and setOnClickListener
        // attaches listeners to the views it binds.
        setContentView(R.layout.activity_ac0060);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the badge from the launching Intent's extra when the activity comes back from
        // being stopped.
        setRedPoint();
    }

    @Override
    public void onResultReceived(String result, String method) {
        // 服务器端无异常时处理
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // 判断调用的服务方法
            switch (method) {
                case "initCourseSchedule":
                    // 课程表信息
                    Wc0060CourseDto courseScheduleDto = WSHelper.getResData(result, Wc0060CourseDto.class);

                    // The current term week must be set before the DateAdapter below is built,
                    // because that adapter reads this field instead of its argument.
                    this.mRightTermWeek = courseScheduleDto.mSchTermWeek;
                    SharedPreferences mySharedPreferences = super.getSharedPreferences(this);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    String identity = getIdentity();
                    switch (identity) {
                    // 01:学生 其他:老师
                        case "01":
                            // Writes the term's school year and term id back into the cached user
                            // record as JSON, committed synchronously; getCourseInfoOfWeek later
                            // sends these same fields as schYearId and termId.
                            UserStuDto stuDto = super.getStuDto();
                            stuDto.schYear = courseScheduleDto.mSchTermWeek.schYearId;
                            stuDto.termId = String.valueOf(courseScheduleDto.mSchTermWeek.termId);
                            editor.putString(UserStuDto.class.getSimpleName(), WSHelper.toJsonStr(stuDto)).commit();
                            break;
                        default:
                            UserTeaDto teaDto = super.getTeaDto();
                            teaDto.schYear = courseScheduleDto.mSchTermWeek.schYearId;
                            teaDto.termId = String.valueOf(courseScheduleDto.mSchTermWeek.termId);
                            editor.putString(UserTeaDto.class.getSimpleName(), WSHelper.toJsonStr(teaDto)).commit();
                            break;
                    }
                    // 学期周列表
                    this.mMSchTermWeekList = courseScheduleDto.mSchTermWeekList;
                    // 共计学期总周数
                    this.mTotalWeeks = courseScheduleDto.mSchTermWeekList.size();
                    // 当前周的索引
                    this.mWeekNo = courseScheduleDto.mSchTermWeek.weekNo - 1;
                    // 定义课表信息队列
                    mCourseScheduleQueue = new Wc0060CourseDto[mTotalWeeks];
                    // 存入当前周课程表信息
                    mCourseScheduleQueue[mWeekNo] = courseScheduleDto;
                    // 课节信息列表
                    mLessonInfoList = new ArrayList<>();

                    // Each ComCourseDto becomes one lesson row in server order; lessonCnt is how
                    // many periods the row spans and is kept as a String.
                    for (ComCourseDto comCourseDto : courseScheduleDto.comCourseDtoList) {
                        // 存储课节信息
                        CommonLessonDto commonLessonDto = new CommonLessonDto();
                        commonLessonDto.beginTime = comCourseDto.beginTime;
                        commonLessonDto.endTime = comCourseDto.endTime;
                        commonLessonDto.lessonCnt = String.valueOf(comCourseDto.lessonCnt);
                        commonLessonDto.lessonId = comCourseDto.lessonId;
                        mLessonInfoList.add(commonLessonDto);
                    }
                    // 课节ID与其在列表中索引的对应
                    mLessonMap = new HashMap<>();
                    for (int i = 0; i < mLessonInfoList.size(); i++) {
                        mLessonMap.put(mLessonInfoList.get(i).lessonId, i);
                    }
                    // 添加周列表数据
                    for (int i = 1; i <= mTotalWeeks; i++) {
                        // Labels are built by number from 1 to mTotalWeeks, so index n carries the
                        // label for week n + 1.
                        mWeekList.add("第" + i + "周");
                    }
                    // 设置为正确的周
                    mtvWeek.setText(mWeekList.get(mWeekNo));
                    // 分别根据星期时间数据，初始化Adapter
                    // 初始化日期数据
                    mDateAdapter = new DateAdapter(this, courseScheduleDto);
                    mgvDate.setAdapter(mDateAdapter);
                    // 初始化课程列表数据
                    mCourseAdapter = new CourseAdapter(this, mLessonInfoList, courseScheduleDto.comCourseDtoList,
                            courseScheduleDto.mSchTermWeek.beginDate, courseScheduleDto.mSchTermWeek.endDate);
                    mgvCourse.setAdapter(mCourseAdapter);
                    break;
                case "getCourse":
                    // 一周课程
                    Wc0060CourseDto courseOfWeekDto = WSHelper.getResData(result, Wc0060CourseDto.class);
                    // 获取当前周对应mSchTermWeek
                    for (MSchTermWeek mSchTermWeek : this.mMSchTermWeekList) {
                        // Finds the term week whose 1-based weekNo matches the index being viewed;
                        // if none matches, mRightTermWeek keeps the previous week and the header
                        // shows that week's dates.
                        if (this.mWeekNo == mSchTermWeek.weekNo - 1) {
                            this.mRightTermWeek = mSchTermWeek;
                            break;
                        }
                    }
                    // 保存当前周课程表信息
                    mCourseScheduleQueue[mWeekNo] = courseOfWeekDto;
                    // 初始化日期数据
                    mDateAdapter = new DateAdapter(this, courseOfWeekDto);
                    mgvDate.setAdapter(mDateAdapter);
                    // 初始化课程列表数据
                    mCourseAdapter = new CourseAdapter(this, mLessonInfoList, courseOfWeekDto.comCourseDtoList,
                            this.mRightTermWeek.beginDate, this.mRightTermWeek.endDate);
                    mgvCourse.setAdapter(mCourseAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 交互，调用ws获取课程表信息
     */
    private void getCourseInfoOfWeek() {
        // 切换前，清除之前的课表的信息
        mCourseAdapter.clearData();
        // Blanks the current grid at once, so the old week's courses do not stay on screen while
        // the request is pending.
        mCourseAdapter.notifyDataSetChanged();
        // 根据切换后的周次进行交互，获取课表信息
        JSONObject param = new JSONObject();
        // The server gets the 1-based week number, so index 0 is sent as "1".
        this.setJSONObjectItem(param, "weekNo", String.valueOf(mWeekNo + 1));
        String identity = getIdentity();
        switch (identity) {
        // 01:学生 其他:老师
            case "01":
                // A student request also carries classId; a teacher request sends only the year,
                // term and week.
                UserStuDto stuDto = super.getStuDto();
                super.setJSONObjectItem(param, "classId", stuDto.classId);
                this.setJSONObjectItem(param, "schYearId", stuDto.schYear);
                this.setJSONObjectItem(param, "termId", stuDto.termId);
                break;
            default:
                this.setJSONObjectItem(param, "schYearId", getTeaDto().schYear);
                this.setJSONObjectItem(param, "termId", getTeaDto().termId);
                break;
        }
        // The reply returns to onResultReceived under the method name "getCourse".
        WebServiceTool wst = new WebServiceTool(this, param, "wc0060", "getCourse");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 设置消息数红点显示
     */
    private void setRedPoint() {
        // -1 stands in for a missing extra and falls into the hide-both branch.
        int notificationNum = getIntent().getIntExtra("notificationNum", -1);
        if (notificationNum > 0) {
            // Counts above 99 use the second badge and the text "99+" (150 shows "99+"); counts
            // from 1 to 99 show the number itself; 0 or less hides both badges.
            if (notificationNum > 99) {
                this.mtvMyNoticeNum2.setVisibility(View.VISIBLE);
                this.mtvMyNoticeNum.setVisibility(View.GONE);
                this.mtvMyNoticeNum2.setText("99+");
            } else {
                this.mtvMyNoticeNum2.setVisibility(View.GONE);
                this.mtvMyNoticeNum.setVisibility(View.VISIBLE);
                this.mtvMyNoticeNum.setText(String.valueOf(notificationNum));
            }
        } else {
            this.mtvMyNoticeNum.setVisibility(View.GONE);
            this.mtvMyNoticeNum2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Clears any highlight left by a tab tap, so the bar looks unselected again when the user
        // comes back.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void restoreBottomNavigationButtons() {
        this.mivHomePage.setImageResource(R.drawable.common_tabbar_button_home_unselected);
        this.mtvHomepage.setTextColor(getResources().getColor(R.color.gray));
        this.mivCourseSchedule.setImageResource(R.drawable.sch_tabbar_button_lesson_unselected);
        this.mtvLearnCourses.setTextColor(getResources().getColor(R.color.gray));
        this.mivRes.setImageResource(R.drawable.common_tabbar_button_resource_unselected);
        this.mtvResources.setTextColor(getResources().getColor(R.color.gray));
        this.mivMeSelf.setImageResource(R.drawable.common_tabbar_button_me_unselected);
        this.mtvMyself.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 课表日期栏
     */
    private class DateAdapter extends BaseAdapter {
        /**
         * Builds the header row: one corner cell with the month, then one cell per day with its
         * day number and weekday name.
         */
        LayoutInflater layoutInflater;
        // 保存课表日期列表
        List<Integer> daysOfWeek;
        String[] weekdays;

        /**
         * Day numbers of mRightTermWeek's begin and end dates; lastDay < firstDay means the week
         * crosses a month boundary.
         */
        int firstDay;
        int lastDay;
        int month;

        private class ViewHolder {
            TextView tvDate;
            TextView tvWeekdayOrMonth;

            private ViewHolder(TextView tvDate, TextView tvWeekdayOrMonth) {
                this.tvDate = tvDate;
                this.tvWeekdayOrMonth = tvWeekdayOrMonth;
            }
        }

        /**
         * 根据当前周的开始日期和结束日期生成一周的日期
         * 
         * @param activity
         * @param courseSchedule
         */
        private DateAdapter(BaseActivity activity, Wc0060CourseDto courseSchedule) {
            // The dates are read by position: characters 4 and 5 are the month and everything from
            // character 6 on is the day.
            this.layoutInflater = activity.getLayoutInflater();
            // 截取当周月份
            month = Integer.parseInt(mRightTermWeek.beginDate.substring(4, 6));
            // 截取当周开始日期和结束日期
            firstDay = Integer.parseInt(mRightTermWeek.beginDate.substring(6));
            lastDay = Integer.parseInt(mRightTermWeek.endDate.substring(6));
            // 将一周中的日期转为数组
            daysOfWeek = new ArrayList<>();
            // 跨月时，先放入上个月的日期：从开始日期起共(7 - 结束日期)天
            int i;
            // Leading days from the earlier month number 7 - lastDay. With firstDay 30 and lastDay
            // 5 this adds 30 and 31; when lastDay is 7 or more the count is zero or negative and
            // nothing is added.
            for (i = 0; i < (7 - lastDay); i++) {
                daysOfWeek.add(firstDay + i);
            }
            // 当选中的这周存在跨月
            // 当结束日期的值 < 开始日期的值,则说明结束月的值 > 开始日期的值
            // 考虑到{30，31,1,2,3,4,5}类似的这样的周次跨月周次时
            // 取开始日期值加上一定值后，到月末，再从第1日计算到结束日期

            // 结束日期所在月中的起始日期
            if (lastDay - 6 > 0) {
                i = lastDay - 6;
            } else {
                i = 1;
            }
            // 放入到结束日期为止的日期
            for (; i <= lastDay; i++) {
                daysOfWeek.add(i);
            }
            // 加载星期
            weekdays = new String[] {getResources().getString(R.string.monday),
                    getResources().getString(R.string.tuesday),
                    getResources().getString(R.string.wednesday),
                    getResources().getString(R.string.thursday), getResources().getString(R.string.friday),
                    getResources().getString(R.string.saturday), getResources().getString(R.string.sunday) };
        }

        /**
         * One extra cell for the month label in the corner, so the header normally has 8 cells,
         * lining up with the 8 course columns.
         */
        @Override
        public int getCount() {
            // 表格时间的第一个格子
            return daysOfWeek.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new cell gets a fixed row height and a ViewHolder; a reused cell gets its holder
            // back from the tag set at the end of this method.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_ac0060_date, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.ac0060_date_line_height)));
                vh = new ViewHolder((TextView) convertView.findViewById(R.id.tvDate),
                        (TextView) convertView.findViewById(R.id.tvWeekdayOrMonth));
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The corner shows one month normally, or both months when the week crosses into the
            // next one. month % 12 + 1 wraps December to 1.
            if (0 == position) {
                // 判断是否月份跨月
                if (lastDay < firstDay) {
                    // 只能通过VISIBLE还原
                    vh.tvDate.setVisibility(View.VISIBLE);
                    vh.tvDate.setText(month + "月");
                    vh.tvWeekdayOrMonth.setText((month % 12 + 1) + "月");

                } else {
                    // 只能通过GONE还原
                    // view.gone属性，是不占显示空间的。view.Invisible则会占用显示位置
                    vh.tvDate.setVisibility(View.GONE);
                    vh.tvWeekdayOrMonth.setText(month + "月");
                }
            } else {
                // Cell n shows the (n-1)th day and weekday; weekdays starts on Monday, so day
                // cells are assumed to run from Monday to Sunday.
                vh.tvDate.setText(daysOfWeek.get(position - 1).toString());
                vh.tvWeekdayOrMonth.setText(weekdays[position - 1]);
            }

            convertView.setTag(vh);
            return convertView;
        }
    }

    /**
     * 课表的课表内容
     */
    private class CourseAdapter extends BaseAdapter {

        // 课节信息列表，固定无变化，但是courseDtoArray里的数据随周变化而变化
        BaseActivity activity;
        /**
         * Row definitions shared with the activity; each row's lessonCnt sets the cell height and
         * the period numbering.
         */
        List<CommonLessonDto> lessonInfoList;

        // 课节中所有的课程信息，含信息的有序性
        ComCourcenDetailDto[][] courseDtoArray;

        String beginDate;
        String endDate;

        public CourseAdapter(BaseActivity activity, List<CommonLessonDto> lessonInfoList,
                List<ComCourseDto> courseDtoList, String beginDate, String endDate) {
            this.activity = activity;
            this.lessonInfoList = lessonInfoList;
            this.beginDate = beginDate;
            this.endDate = endDate;
            // 行数为课节数，列数为 课节 1列 + 星期(一~日) 7列
            courseDtoArray = (ComCourcenDetailDto[][]) Array.newInstance(ComCourcenDetailDto.class, lessonInfoList.size(),
                    8);
            // 按课节顺序放入明细课程
            int rowNo = 0;
            // Rows are filled in courseDtoList order and each detail array fills columns 1 onward.
            // The list can have no more entries than there are lesson rows, and each array can
            // have at most 7 entries, or the store overflows.
            for (ComCourseDto courseDto : courseDtoList) {
                int columnNo = 0;
                for (ComCourcenDetailDto comCourcenDetailDto : courseDto.comCourcenDetailDtoArr) {
                    // 第0列为课节列，故+1
                    courseDtoArray[rowNo][++columnNo] = comCourcenDetailDto;
                }
                rowNo++;
            }
        }

        @Override
        public int getCount() {
            // Row-major layout: with 8 columns, position p maps to row p / 8 and column p % 8, so
            // position 19 is row 2, column 3.
            return lessonInfoList.size() * 8;
        }

        @Override
        public Object getItem(int position) {
            return courseDtoArray[position / 8][position % 8];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 课节列与课程列使用不同的视图类型，避免复用错误的视图
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Column 0 uses a LinearLayout of period labels and the other columns use a TextView;
            // separate view types keep a label view from being reused as a course cell.
            return position % 8 == 0 ? 0 : 1;
        }

        // 清空课程体所有数据，在切换周的时候使用，
        // 极有可能下周和本周课程所在课节不同
        public void clearData() {
            // Setting every slot to null makes getView draw all cells empty until a new adapter
            // arrives.
            for (int i = 0; i < courseDtoArray.length; i++) {
                for (int j = 0; j < courseDtoArray[i].length; j++) {
                    courseDtoArray[i][j] = null;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvCourse = null;
            if (convertView == null) {
                // 返回该课的课节数
                int lessonCnt = Integer.parseInt(lessonInfoList.get(position / 8).lessonCnt);
                // 返回该课的课节高度 X 课节数
                int lineHeight = (int) getResources().getDimension(R.dimen.item_height) * lessonCnt;
                // 第一列加载课节
                if (position % 8 == 0) {
                    LinearLayout lessonCell = new LinearLayout(this.activity);
                    // 设定Layout的模板视图
                    lessonCell.setLayoutParams(
                            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lineHeight));
                    lessonCell.setOrientation(LinearLayout.VERTICAL);
                    // One label per period, numbered after the periods of all earlier rows. With
                    // period counts 2, 1 and 2, row 2 counts 3 earlier periods and so shows 4 and
                    // 5.
                    for (int i = 1; i <= lessonCnt; i++) {
                        tvCourse = new TextView(this.activity);
                        tvCourse.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                (int) getResources().getDimension(R.dimen.item_height)));
                        tvCourse.setGravity(Gravity.CENTER);
                        // 累计之前各课节的节数，得到本节的序号
                        int interval = position / 8;
                        int count = 0;
                        for (int j = 0; j < interval; j++) {
                            count += Integer.parseInt(lessonInfoList.get(j).lessonCnt);
                        }
                        tvCourse.setText(String.valueOf(count + i));
                        tvCourse.setTextColor(AC0060.this.getResources().getColor(R.color.gray));
                        tvCourse.setBackgroundResource(R.drawable.sch_course_cell_stroke);
                        lessonCell.addView(tvCourse);
                    }
                    convertView = lessonCell;
                } else {
                    // 加载Cell
                    tvCourse = new TextView(this.activity);
                    tvCourse.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            lineHeight));
                    tvCourse.setGravity(Gravity.CENTER);
                    tvCourse.setBackgroundResource(R.drawable.sch_course_cell_stroke);
                    tvCourse.setTextColor(AC0060.this.getResources().getColor(R.color.gray));
                    convertView = tvCourse;
                }
            } else {
                // 要区分非课节Cellview
                if (position % 8 != 0)
                    tvCourse = (TextView) convertView;
            }
            // Only course columns are TextViews, so label cells skip data binding.
            if (convertView instanceof TextView) {
                ComCourcenDetailDto courseDto = courseDtoArray[position / 8][position % 8];
                if (courseDto != null) {
                    // 把课程信息存入Tag，点击时取出
                    tvCourse.setTag(courseDto);
                    tvCourse.setText(courseDto.courseNm);
                    int doubleLineFlg = 0;
                    int singleColumnFlg = 0;
                    // Checkerboard shading: a cell is light when the parities of its row and
                    // column match. Row 0, column 2 is light; row 0, column 1 is dark.
                    doubleLineFlg = (position / 8) % 2;
                    singleColumnFlg = (position % 8) % 2;
                    if (position % 8 != 0) {
                        if (((doubleLineFlg == 0) && (singleColumnFlg == 0))
                                || ((doubleLineFlg == 1) && (singleColumnFlg == 1))) {
                            tvCourse.setBackgroundResource(R.drawable.ac0060_light_cell);
                        } else {
                            tvCourse.setBackgroundResource(R.drawable.ac0060_dark_cell);
                        }
                    }
                    tvCourse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The course is read back from the view's tag, so the listener uses
                            // whatever course the cell is currently bound to; a blank courseId
                            // means nothing opens.
                            ComCourcenDetailDto courseInfo = (ComCourcenDetailDto) v.getTag();
                            if (courseInfo == null || StringUtil.isBlank(courseInfo.courseId)) {
                                return;
                            } else {
                                Intent intent = new Intent(AC0060.this, AC0061.class);
                                // The course object travels to AC0061 as an Intent extra under the
                                // key "baseCourseDto".
                                intent.putExtra("baseCourseDto", courseInfo);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // A reused cell could still show an earlier course, so its text, background
                    // and click handler are all reset.
                    tvCourse.setText("");
                    // 还原原始背景，并取消点击
                    tvCourse.setBackgroundResource(R.drawable.sch_course_cell_stroke);
                    tvCourse.setOnClickListener(null);
                }
            }
            return convertView;
        }
    }
}
