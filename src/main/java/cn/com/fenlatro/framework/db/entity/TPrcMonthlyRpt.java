/*
 * Holds one monthly report with the same teacher and employee confirm, star and remark fields as
 * TPrcDailyRpt. It adds workMonth, work begin and end times, stayCtg, the direct leader's name and
 * mobile number, and a salary.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class TPrcMonthlyRpt implements Serializable {
    private static final long serialVersionUID = 1L;
    public String directLeaderNm;
    public String teaId;
    public String teaConfirmDt;
    public String workBeginTime;
    public String stuId;
    public String empRemark;
    public String rptId;
    public String teaConfirmFlg;
    public Integer teaJudgeStarCnt;
    public String stayCtg;
    public String updateDt;
    public String remark;
    public String createrId;
    public String delFlg;
    public String updaterId;
    public String workMonth;
    public String directLeaderMobileNo;
    public String teaNm;
    /**
     * thisMonthSalary is a BigDecimal, so amounts add exactly. Compare with compareTo, since
     * equals treats 100.0 and 100.00 as different.
     */
    public BigDecimal thisMonthSalary;
    public String createDt;
    public String workEndTime;
    public String schId;
    public String empConfirmFlg;
    public String empNm;
    public String comment;
    public String empConfirmDt;
    public String empId;
    public Integer empJudgeStarCnt;
    public String cmpId;

}
