/*
 * Plain serializable holder with public String fields for a work date, begin and end times,
 * check-in and check-out positions and names, and audit columns, none parsed or checked.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchTeaWorkTime implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public String schId;
    public String teaId;
    public String workDate;
    public String beginTime;
    public String endTime;
    public String checkinPos;
    public String checkinPosNm;
    public String checkoutPos;
    public String checkoutPosNm;
    public String delFlg;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
}
