/*
 * Holds one course card for course lists: id, name, view and like counts, total duration, cover
 * path, teacher name and the related TSchCourseClass records.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import cn.com.fenlatro.framework.db.entity.TSchCourseClass;

import java.io.Serializable;
import java.util.List;

/**
 * tSchCourseClassList is set separately from the scalar fields and stays null until assigned, so
 * check it before iterating. The counts and the duration are strings.
 */
public class Wc0090HomeCourseDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;

    /** 课程id **/
    public String courseId;

    /** 课程名称 **/
    public String courseNm;

    /** 浏览次数 **/
    public String viewTimes;

    /** 点赞次数 **/
    public String praiseTimes;

    /** 课程总时长 **/
    public String courseTotalTime;

    /** 课程封面的路径 **/
    public String coverImgPath;

    /**
     查询课程id去数据库表中TSchCourseClass查询出来的内容
     **/
    public List<TSchCourseClass> tSchCourseClassList;

    /**
     教师的名字
     **/
    public String teaNm;

}
