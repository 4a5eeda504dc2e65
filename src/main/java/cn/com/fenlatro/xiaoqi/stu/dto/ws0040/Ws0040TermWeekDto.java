/*
 * One numbered week of a term, with the number and both bounding dates kept as strings.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;

public class Ws0040TermWeekDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String weekNo;

    public String beginDate;

    public String endDate;
}
