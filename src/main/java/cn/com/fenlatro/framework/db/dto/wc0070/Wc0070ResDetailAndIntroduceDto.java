package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

/**
 * Data for the resource detail page: the resource, the school or company that owns it, and the
 * current user's flags. Counters are strings, so parse them before doing arithmetic. The praise,
 * collect, discuss and download flags are strings too, not booleans.
 */
public class Wc0070ResDetailAndIntroduceDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 学校ID **/
    public String inSchId;
    /** 学校NAME **/
    public String inSchNm;
    /** 企业ID **/
    public String cmpId;
    /** 企业NAME **/
    public String cmpNm;
    /** 资源附件型号 **/
    public String resTypeId;
    /** 学校头像 **/
    public String schPhotoPath;
    /** 企业头像 **/
    public String cmpPhotoPath;
    /** 企业简介 **/
    public String cmpProfile;
    /** 资源名称 **/
    public String resTitle;
    /** 资源说明 **/
    public String resExplain;
    /** 资源点赞次数 **/
    public String praiseTimes;
    /** 资源收藏次数 **/
    public String collectTimes;
    /** 资源浏览次数 **/
    public String viewTimes;
    /** 资源下载次数 **/
    public String dlTimes;
    /** 资源下载路径 **/
    public String savePath;
    /** 移动端保存路径 **/
    public String mobileSavePath;
    /** 缩略图相对路径 **/
    public String resThumbRelativeUrl;
    /** 上传者简介 **/
    public String uploaderProfile;
    /** 是否点赞 **/
    public String praiseFlg;
    /** 是否收藏 **/
    public String collectFlg;
    /** 是否评论 **/
    public String discussFlg;
    /** 是否下载 **/
    public String dlFlg;
    /** 身份 **/
    public String identityCtg;
    /** 文件名称 **/
    public String fileName;

}
