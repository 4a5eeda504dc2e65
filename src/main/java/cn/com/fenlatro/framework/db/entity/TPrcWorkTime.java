/*
 * Holds one work day for a student: workDate with begin and end times, check-in and check-out
 * positions with their names, and the teacher's confirm flag, date and time.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TPrcWorkTime implements Serializable {
    private static final long serialVersionUID = 1L;
    public String checkinPosNm;
    public String teaId;
    public String endTime;
    public String schId;
    public String checkoutPosNm;
    public String confirmDate;
    public String stuId;
    public String beginTime;
    public String updateDt;
    public String workDate;
    public String createrId;
    public String delFlg;
    public String updaterId;
    public String teaNm;
    public String confirmTime;
    public String confirmFlg;
    public String checkinPos;
    public String checkoutPos;
    public String createDt;

}
