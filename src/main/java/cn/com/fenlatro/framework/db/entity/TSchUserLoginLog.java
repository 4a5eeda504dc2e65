/*
 * Serializable holder of one login record, with public String fields for IP, device number and
 * type, OS, login and logout times, plus delete and audit columns.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchUserLoginLog implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public String inSchId;
    public String loginIp;
    public String loginDt;
    public String loginDeviceNo;
    public String loginDeviceType;
    public String loginOs;
    public String logoutDt;
    public String delFlg;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
}
