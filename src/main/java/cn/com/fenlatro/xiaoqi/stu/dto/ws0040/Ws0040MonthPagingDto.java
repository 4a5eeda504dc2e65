/*
 * Wraps one page of monthly report rows with date range, no-data marker and total page count.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.util.List;

public class Ws0040MonthPagingDto {
	 private static final long serialVersionUID = 1L;

	    public String beginDate;

	    public String endDate;

	    public String noData;

	    public int totalPageNo;
	    
	    public List<Ws0040MonthInfoDto> detailDtoList;
}
