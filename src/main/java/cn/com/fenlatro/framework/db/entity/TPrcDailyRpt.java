/*
 * Holds one daily report for rptDay with student, company, teacher and employee ids and names,
 * each side's confirm flag, confirm date, star count and remark, and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TPrcDailyRpt implements Serializable {
    private static final long serialVersionUID = 1L;
    public String teaRemark;
    public String teaId;
    public String empConfirmDt;
    public String cmpId;
    public String empRemark;
    public String rptId;
    public String updateDt;
    public String teaNm;
    public String empId;
    /**
     * The star counts are Integer, so a report with no rating yet reads null, not 0.
     */
    public Integer teaJudgeStarCnt;
    public String comment;
    public String teaConfirmFlg;
    public Integer empJudgeStarCnt;
    public String createrId;
    public String delFlg;
    public String updaterId;
    public String createDt;
    public String rptDay;
    public String schId;
    public String empConfirmFlg;
    public String empNm;
    public String stuId;
    public String teaConfirmDt;

}
