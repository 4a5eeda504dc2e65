/*
 * Holds one company record: full and short names, contact details, address with zip code, province
 * and city, category codes, org code, profile text and audit fields, all as public Strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MCmp implements Serializable {
    private static final long serialVersionUID = 1L;
    public String industryCtg;
    public String provinceId;
    public String cmpScaleCtg;
    public String phoneNo;
    public String homepage;
    public String EMail;
    public String stemFromCtg;
    public String cityNm;
    public String createrId;
    public String delFlg;
    public String contactMobileNo;
    public String provinceNm;
    /**
     * Province and city appear both as ids and as names. Nothing in this class links each pair, so
     * changing one value leaves the other as it was.
     */
    public String cityId;
    public String updateDt;
    public String updaterId;
    public String zipCode;
    public String address;
    public String orgCd;
    public String contactPerson;
    public String cmpId;
    public String createDt;
    public String cmpNmS;
    public String cmpKindCtg;
    public String faxNo;
    public String password;
    public String cmpNm;
    public String profile;

}
