/*
 * Holds one province row with the same provinceId field that MCity and MCmp carry, plus audit
 * strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MProvince implements Serializable {
    private static final long serialVersionUID = 1L;
    public String provinceId;
    public String createrId;
    public String delFlg;
    public String updateDt;
    public String province;
    public String updaterId;
    public String createDt;
}
