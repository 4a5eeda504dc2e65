/*
 * Holds one weekly report with the same teacher and employee confirm, star and remark fields as
 * TPrcDailyRpt, placed by workYear, workWeek and start and end date strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TPrcWeeklyRpt implements Serializable {
    private static final long serialVersionUID = 1L;
    public String teaRemark;
    public String teaId;
    public String schId;
    public String empConfirmDt;
    public String cmpId;
    public String empRemark;
    public String createrId;
    public String teaConfirmFlg;
    public String updaterId;
    public String teaNm;
    public String empId;
    public Integer teaJudgeStarCnt;
    public String comment;
    public String stuId;
    public String createDt;
    public String updateDt;
    public String rptId;
    public String workYear;
    public String empConfirmFlg;
    public String empNm;
    public String delFlg;
    public Integer empJudgeStarCnt;
    public String startDt;
    /**
     * workYear is a String while workWeek is an Integer, so sorting by both mixes a text compare
     * with a numeric one.
     */
    public Integer workWeek;
    public String teaConfirmDt;
    public String endDt;

}
