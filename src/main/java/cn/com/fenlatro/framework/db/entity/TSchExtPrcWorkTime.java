/*
 * Holds one work day for a student at a company, with begin and end times, check-in and check-out
 * positions and names, and the teacher's confirm flag and date. It is much like TPrcWorkTime, but
 * adds cmpId and stuNm.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchExtPrcWorkTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public String stuNm;
    public String cmpId;
    public String endTime;
    public String schId;
    public String checkoutPosNm;
    public String teaConfirmDt;
    public String stuId;
    public String beginTime;
    public String updateDt;
    public String workDate;
    public String createrId;
    public String delFlg;
    public String updaterId;
    public String teaNm;
    public String checkinPos;
    public String teaId;
    public String teaConfirmFlg;
    public String checkoutPos;
    public String checkinPosNm;
    public String createDt;

}
