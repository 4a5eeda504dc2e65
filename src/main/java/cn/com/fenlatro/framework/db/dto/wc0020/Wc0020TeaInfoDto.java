package cn.com.fenlatro.framework.db.dto.wc0020;

import java.io.Serializable;

/**
 * @Description: 个人信息教职工信息入参
 */
public class Wc0020TeaInfoDto implements Serializable{

    /**
     * Student input fields plus eduLv, degree, postNm and technical; all strings, null until set.
     */
    private static final long serialVersionUID = 1L;
    //政治面貌
    public String politicalStatus;
    //手机号码
    public String mobileNo;
    //微信ID
    public String wechatId;
    //QQID
    public String qqId;
    //当前住址
    public String currentAddr;
    //个人简介
    public String profile;
    //学历
    public String eduLv;
    //学位
    public String degree;
    //职务
    public String postNm;
    //职称
    public String technical;
    //头像原图地址
    public String photoPathSrc;
    //头像小图地址
    public String photoPathS;
    //头像大小限制
    public String ulMaxImgSize;

}
