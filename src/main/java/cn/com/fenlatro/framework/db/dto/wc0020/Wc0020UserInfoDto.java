package cn.com.fenlatro.framework.db.dto.wc0020;

import java.io.Serializable;

/**
 * @Description: 个人信息通用信息入参
 */
public class Wc0020UserInfoDto implements Serializable{

    /**
     * Common fields for both roles; carries all four photo paths, unlike the role-specific inputs.
     */
    private static final long serialVersionUID = 1L;
    //姓名
    public String name;
    //手机号码
    public String mobileNo;
    //微信ID
    public String wechatId;
    //QQID
    public String qqId;
    //当前住址
    public String currentAddr;
    //头像
    public String photoPath;
    //头像中图
    public String photoPathM;
    //头像小图
    public String photoPathS;
    //头像原图
    public String photoPathSrc;
    //个人简介
    public String profile;
    //头像大小限制
    public String ulMaxImgSize;
}
