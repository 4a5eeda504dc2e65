/*
 * Wraps one page of daily report rows with the queried date range, a no-data marker and the total
 * page count.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040DailyPagingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String beginDate;

    public String endDate;

    public String noData;

    public int totalPageNo;

    public List<Ws0040DailyInfoDto> detailDtoList;
}
