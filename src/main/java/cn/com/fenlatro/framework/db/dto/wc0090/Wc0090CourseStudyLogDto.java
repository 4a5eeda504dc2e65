/*
 * Holds the context of one course study record: major, department, class, school name, course,
 * duty and item sequence numbers, resource, and the begin and end times.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * All fields are strings that start null. itemSeqNo is a String here but an Integer in
 * Wc0090DutyListDto, so copying between the two needs conversion. The explicit empty constructor
 * matches the implicit default one.
 */
public class Wc0090CourseStudyLogDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;

    /**
     专业id
     **/
    public String majorId;
    /**
     部门id
     **/
    public String deptId;
    /**
     班级id
     **/
    public String classId;
    /**
     学校名称
     **/
    public String inSchNm;
    /**
     课程id
     **/
    public String courseId;
    /**
     任务序号
     **/
    public String dutySeqNo;
    /**
     资源id
     **/
    public String resId;
    /**
     小项目编号
     **/
    public String itemSeqNo;
    /**
     开始时间
     **/
    public String beginTime;
    /**
     结束时间
     **/
    public String endTime;

    /**
     * 构造函数
     **/
    public Wc0090CourseStudyLogDto(){

    }
}
