/*
 * Bundles what a weekly timetable view needs: the selected term-week record, the list of term
 * weeks, the header cells for each day and the merged lessons.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import cn.com.fenlatro.framework.db.entity.MSchTermWeek;

import java.io.Serializable;
import java.util.List;

/**
 * Fields start null. comCourseHeadDtoArr and comCourseDtoList are set independently, so nothing
 * here keeps their lengths or dates aligned.
 */
public class Wc0060CourseDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     总参数dto
     **/

    public MSchTermWeek mSchTermWeek;
    /**
     周数集合
     **/

    public List<MSchTermWeek> mSchTermWeekList;
    /**
     星期数据，例如[2017-04-05,星期三]
     **/

    public ComCourseHeadDto[] comCourseHeadDtoArr;
    /**
     合表集合
     **/

    public List<ComCourseDto> comCourseDtoList;

}
