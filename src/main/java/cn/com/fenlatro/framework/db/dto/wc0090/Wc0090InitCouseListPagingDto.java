/*
 * Carries the first page of a course list together with recommended courses, the total page count,
 * a noData message and per-major course counts.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;
import java.util.List;

public class Wc0090InitCouseListPagingDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;


    /** 课程列表查询返回结果实体信息 **/
    public List<Wc0090HomeCourseDto> detailDtoList;

    /**
     * 推荐课程
     * **/
    public List<Wc0090ProCourseDto> promoteDtoList;



    /** 检索分页信息 **/
    public int totalPageNo;

    /** 无记录信息 **/
    public String noData;

    /**
     * 课程的专业分类
     * */
    public List<Wc0090MajorCourseListDto> majorCourseCountsLis;

    /**
     * 构造函数
     * */
    public Wc0090InitCouseListPagingDto(){

    }

    /**
     * Stores the given lists by reference without copying them, so later changes to those lists
     * show through. noData and majorCourseCountsLis stay null and must be set separately.
     */
    public Wc0090InitCouseListPagingDto(int totalPageNo,List<Wc0090HomeCourseDto> detailDtoList
            ,List<Wc0090ProCourseDto> promoteDtoList){
        this.totalPageNo = totalPageNo;
        this.detailDtoList = detailDtoList;
        this.promoteDtoList = promoteDtoList;

    }




}
