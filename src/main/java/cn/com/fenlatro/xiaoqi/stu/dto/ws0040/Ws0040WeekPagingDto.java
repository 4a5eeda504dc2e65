/*
 * One page of weekly report rows with a no-data marker and total page count, but no date range.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.util.List;

public class Ws0040WeekPagingDto {

    private static final long serialVersionUID = 1L;

    public String noData;

    public int totalPageNo;

    public List<Ws0040WeekInfoDto> detailDtoList;
}
