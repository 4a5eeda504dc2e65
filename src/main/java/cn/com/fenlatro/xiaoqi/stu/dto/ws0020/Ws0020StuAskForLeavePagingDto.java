/*
 * Serializable page result for leave requests: total page count, a no-data flag kept as a string,
 * and the leave rows.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0020;

import java.io.Serializable;
import java.util.List;

/**
 * 学生请假分页Dto
 * 
 */
public class Ws0020StuAskForLeavePagingDto implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 详细信息总Paging表(总页数)*/
	public int totalPageNo;

	/** 是否无数据 */
	public String noData;
	
	/** 请假明细 */
	public List<Ws0020LeaveInfoDto> detailDtoList;
}
