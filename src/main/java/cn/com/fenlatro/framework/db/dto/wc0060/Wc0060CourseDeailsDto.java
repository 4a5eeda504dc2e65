/*
 * Holds the details of one lesson occurrence for display: weekday, date, time span, room and
 * location names, course classification, teacher, class, term and school year.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * All fields are strings and start null. In ComCourcenDetailDto the same names hold codes, with
 * names in separate fields; here courseNature, courseType and courseProp are documented as names.
 * Copying between the two classes field by field would therefore mix codes with labels.
 */
public class Wc0060CourseDeailsDto implements Serializable {
    /**
     * serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     * 星期
     **/
    public String weekDay;
    /**
     * 上课日期
     **/
    public String attendDate;
    /**
     * 开始时间
     **/
    public String beginTime;
    /**
     * 结束时间
     **/
    public String endTime;
    /**
     * 教室id
     **/
    public String roomId;
    /**
     * 教室名称
     **/
    public String roomNm;
    /**
     * 区域名称
     **/
    public String areaNm;
    /**
     * 建筑名称
     **/
    public String buildingNm;
    /**
     * 教学地点
     **/
    public String teachPlace;
    /**
     * 实践性类别
     **/
    public String courseNature;
    /**
     * 课程类别名称
     **/
    public String courseType;
    /**
     * 课程性质名称
     **/
    public String courseProp;
    /**
     * 教师id
     **/
    public String teaId;
    /**
     * 教师姓名
     **/
    public String teaNm;
    /**
     * 授课班级名称
     **/
    public String classNm;
    /**
     * 学期名称
     **/
    public String termNm;
    /**
     * 年度名称
     **/

    public String schYearNm;


}
