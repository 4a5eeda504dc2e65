/*
 * Groups what one view needs: the work-time entity row, a list of term weeks, a date range and a
 * service time string. teaInfoList holds a single Ws0040TeaInfoDto, not a list.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcWorkTime;

import java.io.Serializable;
import java.util.List;

public class Ws0040SignInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public TSchExtPrcWorkTime tPrcWorkTime;

    public List<Ws0040TermWeekDto> termWeekDtoList;
    
	public Ws0040TeaInfoDto teaInfoList;

    public String beginDate;

    public String endDate;
    
    public String serviceTime;
}
