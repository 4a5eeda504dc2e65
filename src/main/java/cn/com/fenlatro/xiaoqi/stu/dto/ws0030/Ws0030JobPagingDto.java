/*
 * Serializable page of job rows with a total page count and a string no-data flag, the same shape
 * as the leave paging holder.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;
import java.util.List;

/**
 * 主页工作信息分页Dto WS0030专用
 * 
 */
public class Ws0030JobPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 详细信息总Paging表(总页数) */
	public int totalPageNo;

	/** 是否无数据 */
	public String noData;

	/** 主页岗位信息信息 */
	public List<Ws0030JobInfoDto> detailDtoList;
}
