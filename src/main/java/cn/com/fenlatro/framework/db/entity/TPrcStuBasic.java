/*
 * Holds one record for a student at a company: cmpId and cmpNm, cmpDept and prcStation, school and
 * company coach ids and names, planBeginDate and realEndDate, recruitWay, wfNo, processStatus, an
 * Integer applyCnt and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TPrcStuBasic implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer applyCnt;
    public String planBeginDate;
    public String recruitWay;
    public String wfNo;
    public String stuId;
    public String prcStation;
    public String updateDt;
    public String cmpNm;
    public String updaterId;
    public String cmpCoachTeaId;
    public String processStatus;
    public String cmpDept;
    public String schCoachTeaNm;
    public String schId;
    public String delFlg;
    public String realEndDate;
    public String createrId;
    public String cmpId;
    public String cmpCoachTeaNm;
    public String schCoachTeaId;
    public String createDt;

}
