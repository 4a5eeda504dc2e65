/*
 * Holds one about-us record: aboutDesc plus three numbered slots each for homePage, telNo, mail,
 * sinaWeibo, wechatOrder and wechatOpen, with audit and delete-flag strings.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MAboutUs implements Serializable {
    /**
     * The fields are declared out of numeric order, which has no effect, because Java
     * serialization matches fields by name, not position.
     */
    private static final long serialVersionUID = 1L;
    public String homePage1;
    public String homePage2;
    public String homePage3;
    public String wechatOrder2;
    public String wechatOpen3;
    public String wechatOrder1;
    public String wechatOpen2;
    public String aboutId;
    public String wechatOrder3;
    public String wechatOpen1;
    public String aboutDesc;
    public String createrId;
    public String delFlg;
    public String mail3;
    public String updateDt;
    public String mail1;
    public String sinaWeibo1;
    public String mail2;
    public String sinaWeibo2;
    public String updaterId;
    public String telNo1;
    public String sinaWeibo3;
    public String telNo3;
    public String telNo2;
    public String createDt;
}
