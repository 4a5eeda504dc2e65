/*
 * Serializable value holder with public String fields for lessonId, lessonCnt, beginTime and
 * endTime, and no logic or checks.
 */
package cn.com.fenlatro.common.course.dto;

import java.io.Serializable;

/**
 * @Description: 课程表 dto
 */
public class CommonLessonDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String lessonId;
    public String lessonCnt;
    public String beginTime;
    public String endTime;
}
