/*
 * Holds one school user's profile: identity and contact data, four photo path fields, several flag
 * strings, a token key, credential and audit fields, all as Strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MSchUser implements Serializable {
    private static final long serialVersionUID = 1L;
    public String politicalStatus;
    public String homeAddr;
    public String firstLoginFlg;
    public String modifyPwDt;
    public String birthday;
    public String zipCd;
    public String leftSchFlg;
    public String nation;
    public String schId;
    public String createrId;
    public String certificateId;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String inSchId;
    public String password;
    public String photoPathSrc;
    public String baseInfoUpdedFlg;
    public String photoPathM;
    public String profile;
    public String name;
    public String identity;
    public String photoPathS;
    public String createDt;
    public String sexKind;
    /**
     * openPhoneNoFlg and addrOpenFlg are Strings, so checks must compare text values, and a null
     * flag is distinct from any set value.
     */
    public String openPhoneNoFlg;
    public String phoneNo;
    public String photoPath;
    public String addrOpenFlg;
    public String appTokenKey;
    public String userId;
}
