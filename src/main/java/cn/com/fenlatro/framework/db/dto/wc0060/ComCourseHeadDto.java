/*
 * Holds one column header of a timetable: a date string and its weekday label, as stored in
 * Wc0060CourseDto.comCourseHeadDtoArr.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

public class ComCourseHeadDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     年月日
     **/
    public String ymd;
    /**
     周X时刻
     **/
    public String weekStr;

}
