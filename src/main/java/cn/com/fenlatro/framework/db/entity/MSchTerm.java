/*
 * Holds one school term with an Integer termId and weeks, its schYear and termNm, and begin and
 * end dates kept as strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MSchTerm implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public Integer weeks;
    public String createrId;
    public String beginDate;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String endDate;
    public String termNm;
    public String schYear;
    public String createDt;
    public Integer termId;
}
