/*
 * Carries a term's schedule summary: the week count, the current week, the term start and end
 * dates as strings, and a list of CourseDto entries.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import cn.com.fenlatro.common.course.dto.CourseDto;

import java.io.Serializable;
import java.util.List;

/**
 * When unset, the int fields read 0 and the list reads null; the list field is named
 * CourseDtoList, with a capital C.
 */
public class Wc0060ClassScheduleDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     总周数
     **/
    public int totalWeeks;
    /**
     当前周次
     **/
    public int currentWeekNo;
    /**
     学期开始时间
     **/
    public String beginDate;
    /**
     学期结束时间
     **/
    public String endDate;
    /**
     课程信息
     **/
    public List<CourseDto> CourseDtoList;
}
