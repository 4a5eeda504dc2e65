/*
 * Serializable holder for one leave record of a stuId under a wfNo, with begin and end kept as
 * separate date (Ymd) and time-of-day (Hm) Strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchWfStuLeave implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public String wfNo;
    public String stuId;
    public String stuNm;
    /**
     * Date and time are split across two fields, so ordering two periods needs both parts of each.
     */
    public String beginYmd;
    public String beginHm;
    public String endYmd;
    public String endHm;
    public String leaReason;
    public String wfEndFlg;
    public String delFlg;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
}
