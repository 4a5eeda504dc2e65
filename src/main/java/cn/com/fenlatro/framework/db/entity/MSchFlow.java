/*
 * Holds one flow definition with schId, flowId, flowNm, flowType, an autoArchiveFlg string and a
 * remark, plus audit and delete-flag fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MSchFlow implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public String createrId;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String autoArchiveFlg;
    public String createDt;
    public String flowNm;
    public String flowType;
    public String flowId;
    public String remark;

}
