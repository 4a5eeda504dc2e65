/*
 * Holds one city row with its name, cityId and the provinceId field that MProvince also has, plus
 * audit strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MCity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String city;
    public String cityId;
    public String createrId;
    public String delFlg;
    public String provinceId;
    public String updateDt;
    public String updaterId;
    public String createDt;
}
