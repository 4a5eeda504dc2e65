/*
 * Wraps one page of courses: the Wc0090HomeCourseDto rows, the total page count and a noData
 * message.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;
import java.util.List;

/**
 * totalPageNo reads 0 when unset; the list and the message read null.
 */
public class Wc0090CourseListPagingDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 课程列表查询返回结果实体信息 **/
    public List<Wc0090HomeCourseDto> detailDtoList;
    /** 检索分页信息 **/
    public int totalPageNo;
    /** 无记录信息 **/
    public String noData;

}
