/*
 * Serializable page of a company's job rows together with the total number of pages, kept as an
 * int.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;
import java.util.List;

/**
 * 职位信息分页Dto WS0030专用
 * 
 */
public class Ws0030JobInfoOfCmpPagingDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 详细信息总Paging表(总页数) */
	public int totalPageNo;

	/** 职位信息 */
	public List<Ws0030JobInfoOfCmpDto> detailDtoList;
}
