/*
 * Holds one resource type: resTypeId and resTypeNm, the resClsId also found on MResLib, a
 * breakPointFlg string and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MResType implements Serializable {
    private static final long serialVersionUID = 1L;
    public String createrId;
    public String updaterId;
    public String resClsId;
    public String delFlg;
    public String updateDt;
    public String resTypeNm;
    public String resTypeId;
    public String breakPointFlg;
    public String createDt;
}
