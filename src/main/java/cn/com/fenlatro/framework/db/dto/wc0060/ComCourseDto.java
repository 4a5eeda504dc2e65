/*
 * Groups one merged lesson with its schedule slots. The identifying and term fields describe the
 * lesson, comCourcenDetailDtoArr holds its ComCourcenDetailDto occurrences, and lessonCnt carries
 * a count.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * The array and lessonCnt stay null until assigned, so check them before iterating or unboxing.
 */
public class ComCourseDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     课程合表ID
     **/
    public String lessonId;
    /**
     课程名
     **/
    public String lessonNm;
    /**
     年度id
     **/
    public String schYearId;
    /**
     学期ID
     **/
    public String termId;
    /**
     学校ID
     **/
    public String schId;
    /**
     开始时间
     **/
    public String beginTime;
    /**
     结束时间
     **/
    public String endTime;
    /**
     课程科目合表子表字符串
     **/
    public String lessonChildStr;
    /**
     该课程一周几时到几时上课
     **/
    public ComCourcenDetailDto[]  comCourcenDetailDtoArr;
    /**
     课程个数
     **/
    public Integer lessonCnt;

}
