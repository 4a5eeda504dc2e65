/*
 * Serializable, logic-free carrier for one course entry. It holds term, course, teacher, class,
 * area, room, building and timing fields, plus chg- and repl-prefixed copies of several of them.
 * Every field is public and mutable, starts as null and is read or written directly by callers.
 * Nothing checks that a chg or repl group is filled consistently with the base group.
 */
package cn.com.fenlatro.common.course.dto;

import java.io.Serializable;

/**
 * @Description:课程dto
 */
public class CourseDto implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * termId and lessonMins are Integer rather than int, so an unset value stays null instead of
     * 0. Callers that unbox them must check for null first.
     */
    public Integer termId;
    public String courseId;
    public String courseNm;
    public String chgCourseId;
    public String chgCourseNm;
    public String chgReason;
    public String chgExplain;
    public String replCourseId;
    public String replCourseNm;
    public String replReason;
    public String replExplain;

    public String teaId;
    public String teaNm;
    public String classId;
    public String classNm;
    public String areaId;
    public String areaNm;
    public String roomId;
    public String roomNm;
    public String courseType;
    public String courseNature;
    public String courseNatureNm;
    public String credits;
    public String lessonId;
    public String attendDate;
    public String atFloorNo;
    public String lessonStatus;
    public String beginTime;
    public String endTime;

    public String chgLessonId;
    public String chgTeaId;
    public String chgTeaNm;
    public String chgAreaId;
    public String chgAreaNm;
    public String chgRoomId;
    public String chgRoomNm;
    public String chgAttendDate;
    public String chgBeginTime;
    public String chgEndTime;

    public String replTeaId;
    public String replTeaNm;

    //教材名
    public String teaMtrlNm;

    //排课相关
    public String schId;
    public String schYear;
    public String weekNo;

    public Integer lessonMins;

    /*=楼栋参数====================================================*/
    public String buildingId;
    public String buildingNm;
}
