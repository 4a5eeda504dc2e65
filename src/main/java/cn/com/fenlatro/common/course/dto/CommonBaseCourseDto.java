package cn.com.fenlatro.common.course.dto;

import java.io.Serializable;

/**
 * @Description: 课程 dto
 */
public class CommonBaseCourseDto implements Serializable{

    /**
     * Fixed at 1, so adding fields still reads older serialized copies; new fields come back null.
     */
    private static final long serialVersionUID = 1L;

    public String courseId;//课程ID

    public String courseNm;//课程名称

    public String lessonId;//课程表ID

    /**
     * Week number is kept as a string, like the IDs.
     */
    public String weekNo;//当前周
}
