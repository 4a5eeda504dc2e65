/*
 * Holds one week of a term with schId, schYearId, an Integer termId and weekNo, begin and end date
 * strings, and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MSchTermWeek implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public String schYearId;
    public String createrId;
    public String beginDate;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String endDate;
    public Integer weekNo;
    public String createDt;
    public Integer termId;
}
