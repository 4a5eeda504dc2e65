/*
 * Holds one feedback entry: an Integer feedbackId that reads null until assigned, the contract
 * string, feedbackWords and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * 反馈表
 */
public class TAppFeedback implements Serializable {
    private static final long serialVersionUID = 1L;
    public String contract;
    public String createrId;
    public String feedbackWords;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public Integer feedbackId;
    public String createDt;
}
