/*
 * Holds one major with the number of courses under it, as listed in
 * Wc0090InitCouseListPagingDto.majorCourseCountsLis.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * courseCount is a string, so parse it before summing or sorting.
 */
public class Wc0090MajorCourseListDto implements Serializable {
    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;


    /**
     * 专业的id
     * **/
    public String majorId;

    /**
     * 专业的名称;
     * **/
    public String majorNm;

    /**
     * 所属课程的个数
     * **/

    public String courseCount;


}
