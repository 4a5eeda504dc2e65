/*
 * Shows the details of one lesson on a read-only screen and lets the user open the teacher or
 * classroom screen from it. onIcCreate sets the layout, looks up the views, copies the course from
 * the starting intent into them, and then attaches click listeners, in that order. The room ID and
 * teacher ID travel as view tags, so onClick can forward them to AC0063 and AC0062. If a
 * getLessonDetail web-service result arrives, it overwrites the same views and the stored attend
 * date.
 */
package cn.com.fenlatro.xiaoqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.framework.db.dto.wc0060.ComCourcenDetailDto;
import cn.com.fenlatro.framework.db.dto.wc0060.Wc0060CourseDeailsDto;
import cn.com.fenlatro.xiaoqi.constants.modules.AC006xConst;
import cn.com.fenlatro.xiaoqi.constants.web_method.WC0060Method;
import cn.com.fenlatro.xiaoqi.util.DateUtil;
import cn.com.fenlatro.xiaoqi.util.StringUtil;
import cn.com.fenlatro.xiaoqi.ws.WSHelper;

/**
 * @ClassName: AC0061
 * @Description: 课程详细
 */
public class AC0061 extends SchBaseActivity implements AC006xConst, AC006xConst.IntentKey, WC0060Method {
    // 返回按钮
    private ImageButton mibBackOrMenu;

    // 标题
    private TextView mtvTitle;

    // 末尾按钮
    private ImageButton mibAddOrEdit;

    // 上课日期
    private TextView mtvAttendDate;

    // 课程名称
    private TextView mtvCourseNm;

    // 教师名称
    private TextView mtvTeaNm;

    // 课程开始时间
    private TextView mtvBeginTime;

    // 课程结束时间
    private TextView mtvEndTime;

    // 课程性质
    private TextView mtvCourseNature;

    // 课程类型
    private TextView mtvCourseType;

    // 课程属性
    private TextView mtvCourseProp;

    // 学年
    private TextView mtvSchYearNm;

    // 学期
    private TextView mtvTermNm;

    // 上课地点
    private TextView mtvLessonPlace;

    // 班级
    private TextView mtvClassNm;
    
    // 上课日期
    private String mAttendDate;
    
    // 课程名称
    private String mCourseNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be inflated first. initView looks up its views, and initData and
        // setOnClickListener write into them; before setContentView every lookup would return
        // null.
        setContentView(R.layout.activity_ac0061);
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 返回按钮
        mibBackOrMenu = (ImageButton)this.findViewById(R.id.ibBackOrMenu);

        // 标题
        mtvTitle = (TextView)this.findViewById(R.id.tvTitle);
        mtvTitle.setText(getText(R.string.title_activity_ac0061));

        // 添加按钮
        mibAddOrEdit = (ImageButton)this.findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space, so the title stays where the layout
        // places it.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // 上课日期
        mtvAttendDate = (TextView)this.findViewById(R.id.tvAttendDate);

        // 课程名称
        mtvCourseNm = (TextView)this.findViewById(R.id.tvCourseNm);

        // 教师名称
        mtvTeaNm = (TextView)this.findViewById(R.id.tvTeaNm);

        // 课程开始时间
        mtvBeginTime = (TextView)this.findViewById(R.id.tvBeginTime);

        // 课程结束时间
        mtvEndTime = (TextView)this.findViewById(R.id.tvEndTime);

        // 课程性质
        mtvCourseNature = (TextView)this.findViewById(R.id.tvCourseNature);

        // 课程类型
        mtvCourseType = (TextView)this.findViewById(R.id.tvCourseType);

        // 课程属性
        mtvCourseProp = (TextView)this.findViewById(R.id.tvCourseProp);

        // 学年
        mtvSchYearNm = (TextView)this.findViewById(R.id.tvSchYearNm);

        // 学期
        mtvTermNm = (TextView)this.findViewById(R.id.tvTermNm);

        // 上课地点
        mtvLessonPlace = (TextView)this.findViewById(R.id.tvLessonPlace);

        // 班级
        mtvClassNm = (TextView)this.findViewById(R.id.tvClassNm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获得传递过来的课程详细信息
        ComCourcenDetailDto baseCourseDto = (ComCourcenDetailDto)this.getIntent().getSerializableExtra("baseCourseDto");

        // Kept in a field so onClick can pass it to the teacher screen; onResultReceived may later
        // replace it.
        mAttendDate = baseCourseDto.ymd;
        
        // 上课日期
        StringBuilder sb = new StringBuilder(baseCourseDto.ymd).append(" ");
        // 根据星期序号显示星期名称
        switch (baseCourseDto.weekNo) {
            // Maps weekNo 1 to 7 onto Monday through Sunday; for example, weekNo 3 appends 星期三
            // after the date and its space. Any other value falls to default and leaves the date
            // followed by a bare space.
            case 1:
                sb.append("星期一");
                break;
            case 2:
                sb.append("星期二");
                break;
            case 3:
                sb.append("星期三");
                break;
            case 4:
                sb.append("星期四");
                break;
            case 5:
                sb.append("星期五");
                break;
            case 6:
                sb.append("星期六");
                break;
            case 7:
                sb.append("星期日");
                break;
            default:
                break;
        }
        // 显示上课日期
        mtvAttendDate.setText(sb.toString());

        // 课程名称
        mtvCourseNm.setText(baseCourseDto.courseNm);
        // 课程类型
        mtvCourseType.setText(baseCourseDto.courseTypeNm);
        // 课程属性
        mtvCourseProp.setText(baseCourseDto.coursePropNm);
        // 课程性质
        mtvCourseNature.setText(baseCourseDto.courseNatureNm);
        // 学年
        mtvSchYearNm.setText(baseCourseDto.schYearNm);
        // 学期
        mtvTermNm.setText(baseCourseDto.termNm);
        // 上课地点
        mtvLessonPlace.setText(new StringBuilder(baseCourseDto.areaNm).append(baseCourseDto.buildingNm).append(
            baseCourseDto.roomNm));
        // The room ID is kept on the view rather than in a field, and the lesson-place click reads
        // it back from here. The area, building and room names set just above are joined with no
        // separator.
        mtvLessonPlace.setTag(baseCourseDto.roomId);
        // 课程开始时间
        mtvBeginTime.setText(baseCourseDto.beginTime);
        // 课程结束时间
        mtvEndTime.setText(baseCourseDto.endTime);
        // 教师名称
        mtvTeaNm.setText(baseCourseDto.teaNm);
        // The teacher ID is likewise kept on the teacher-name view, whose click passes it on as
        // teaId.
        mtvTeaNm.setTag(baseCourseDto.teaId);
        // 班级
        mtvClassNm.setText(baseCourseDto.classNm);
    }

    @Override
    public void setOnClickListener() {
        // 返回按钮
        mibBackOrMenu.setOnClickListener(this);
        // 教师名称
        mtvTeaNm.setOnClickListener(this);
        // 上课地点
        mtvLessonPlace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // 返回按钮
        if (v.getId() == R.id.ibBackOrMenu) {
            // Back closes this screen through the normal back handling.
            onBackPressed();
        // 上课地点
        } else if (v.getId() == R.id.tvLessonPlace) {
            // 教室属性画面
            intent = new Intent(this, AC0063.class);
            // 传递教室ID
            intent.putExtra("roomId", (String)mtvLessonPlace.getTag());
            // AC0063 reads roomId from this intent and asks the server for that classroom.
            startActivity(intent);
        // 教师名称
        } else if (v.getId() == R.id.tvTeaNm) {
            // 教师属性画面
            intent = new Intent(this, AC0062.class);
            // 传递教师ID
            intent.putExtra("teaId", (String)v.getTag());
            // The date is sent only when present, after DateUtil.fromHyphenToYmd converts it from
            // its hyphenated form. When it is left out, AC0062 reads null for attendDate.
            if(!StringUtil.isEmpty(mAttendDate)) {
                intent.putExtra("attendDate", DateUtil.fromHyphenToYmd(mAttendDate));
            }
            // The displayed name is forwarded so AC0062 can show it without taking it from its own
            // server reply.
            intent.putExtra("teaNm", mtvTeaNm.getText());
            startActivity(intent);
        }
    }

    @Override
    public void onResultReceived(String retJson, String wsMethod) {
        // 判断系统错误
        if (!StringUtil.isEquals(retJson, "SYSTEM_ERR")) {
            // Only results other than the SYSTEM_ERR marker are handled; on that marker the views
            // keep what initData put there. Of the method names, only getLessonDetail changes
            // anything.
            switch (wsMethod) {
            // 课程详细信息
                case "getLessonDetail":
                    // The reply is parsed into a Wc0060CourseDeailsDto whose fields refill every
                    // view. The date and weekDay are joined directly, because the empty append
                    // adds nothing. The course name comes from mCourseNm rather than from the
                    // reply.
                    Wc0060CourseDeailsDto courseDetail = WSHelper.getResData(retJson,
                        Wc0060CourseDeailsDto.class);

                    // Replacing the field means a later teacher-name click sends this date rather
                    // than the one from the intent.
                    mAttendDate = courseDetail.attendDate;
                    
                    // 上课日期
                    mtvAttendDate.setText(new StringBuilder(mAttendDate)
                        .append("").append(courseDetail.weekDay).toString());
                    // 课程名称
                    mtvCourseNm.setText(mCourseNm);
                    // 课程类型
                    mtvCourseType.setText(courseDetail.courseType);
                    // 课程属性
                    mtvCourseProp.setText(courseDetail.courseProp);
                    // 课程性质
                    mtvCourseNature.setText(courseDetail.courseNature);
                    // 学年
                    mtvSchYearNm.setText(courseDetail.schYearNm);
                    // 学期
                    mtvTermNm.setText(courseDetail.termNm);
                    // 上课地点
                    mtvLessonPlace.setText(courseDetail.teachPlace);
                    // As in initData, the tags are refreshed so the clicks forward the IDs from
                    // the reply.
                    mtvLessonPlace.setTag(courseDetail.roomId);
                    // 课程开始时间
                    mtvBeginTime.setText(courseDetail.beginTime);
                    // 课程结束时间
                    mtvEndTime.setText(courseDetail.endTime);
                    // 教师名称
                    mtvTeaNm.setText(courseDetail.teaNm);
                    // The teacher-name click reads this tag through v.getTag(), so it must hold a
                    // String for the cast in onClick.
                    mtvTeaNm.setTag(courseDetail.teaId);
                    // 班级
                    mtvClassNm.setText(courseDetail.classNm);
                    break;
                default:
                    break;
            }
        }
    }
}
