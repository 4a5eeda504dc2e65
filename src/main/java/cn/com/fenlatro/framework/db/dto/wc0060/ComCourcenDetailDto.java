/*
 * Holds one scheduled lesson occurrence as a flat, mutable record. It carries ids and display
 * names for the course, school year, term, class, room, building, area and teacher, plus the date,
 * week number and time span. Instances are filled field by field and collected into
 * ComCourseDto.comCourcenDetailDtoArr. Nothing here checks that the paired id and name fields
 * match.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * Every field is public, and unset fields read null except weekNo, which reads 0. rollFlg and
 * isPastFlg are strings, so compare them with equals, not ==.
 */
public class ComCourcenDetailDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     课表信息id
     **/
    public String lessonId;
    /**
     课程id
     **/
    public String courseId;
    /**
     课程名
     **/
    public String courseNm;
    /**
     学校ID
     **/
    public String schId;
    /**
     是否点过名 0是没点过 1是点过了
     **/
    public String rollFlg;
    /**
     年度id
     **/
    public String schYearId;
    /**
     年度名称
     **/
    public String  schYearNm;
    /**
     学期ID
     **/
    public String termId;
    /**
     学期名称
     **/
    public String termNm;
    /**
     考勤ID
     **/
    public String attendRecId;
    /**
     年月日
     **/
    public String ymd;
    /**
     周次
     **/
    public int weekNo;
    /**
     开始时间
     **/
    public String beginTime;
    /**
     结束时间
     **/
    public String endTime;
    /**
     是否已经上完(0=未上完，1=已上完)
     **/
    public String isPastFlg;
    /**
     教师id
     **/
    public String teaId;
    /**
     课程性质代码
     **/
    public String courseProp;
    /**
     课程性质名称
     **/
    public String coursePropNm;
    /**
     实践性质代码
     **/
    public String courseNature;
    /**
     实践性类别名称
     **/
    public String courseNatureNm;
    /**
     课程类型代码
     **/
    public String courseType;
    /**
     课程类别名称
     **/
    public String courseTypeNm;
    /**
     授课班级id
     **/
    public String classId;
    /**
     班级名称
     **/
    public String classNm;
    /**
     教学地点id
     **/
    public String roomId;
    /**
     教室名称
     **/
    public String roomNm;
    /**
     建筑id
     **/
    public String buildingId;
    /**
     建筑名称
     **/
    public String buildingNm;
    /**
     所属区域id
     **/
    public String areaId;
    /**
     所属区域名称
     **/
    public String areaNm;
    /**
     教师名称
     **/
    public String teaNm;
}
