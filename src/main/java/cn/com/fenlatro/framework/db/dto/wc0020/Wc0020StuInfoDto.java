package cn.com.fenlatro.framework.db.dto.wc0020;

import java.io.Serializable;

/**
 * @Description: 个人信息学生信息入参
 */
public class Wc0020StuInfoDto implements Serializable{

    /**
     * All fields are strings; ulMaxImgSize is a size limit held as text, so parse it before
     * comparing.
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
    //头像原图地址
    public String photoPathSrc;
    //头像小图地址
    public String photoPathS;
    //头像大小限制
    public String ulMaxImgSize;
}
