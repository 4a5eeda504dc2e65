/*
 * Holds sixteen String method-name constants for resources: lookup, related items, comments and
 * replies, likes, favorites, downloads, views, upload and share links. Values are case-sensitive
 * literals, so any comparison against them must match case exactly.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * AGREE, DOWNLOAD and FAVORITE carry the same values as in WC0090Method; a class implementing both
 * must qualify them with the interface name.
 */
public interface WC0070Method {
    /**
     * 获取资源信息
     */
    String GET_RES_INFO = "getResInfo";

    /**
     * 获取同科主要科目的相关资源
     */
    String GET_RELATIVE_RES = "getRelativeRes";

    /**
     * 获取院校版本及同科课程
     */
    String GET_RES_COURSE = "getResCourse";

    /**
     * 获取资源详细信息及简介
     */
    String GET_RES_DETAIL_AND_INTRODUCE = "getResDetailAndIntroduce";

    /**
     * 获取资源评论信息
     */
    String GET_REPLY_INFO = "getReplyInfo";

    /**
     * 获取资源回复信息
     */
    String GET_DISCUSS_INFO = "getDiscussInfo";

    /**
     * 回复评论
     */
    String REPLY = "reply";

    /**
     * 评论点赞
     */
    String AGREE = "agree";

    /**
     * 回复点赞
     */
    String DISCUSS_AGREE = "discussAgree";

    /**
     * 资源收藏
     */
    String FAVORITE = "favorite";

    /**
     * 资源下载
     */
    String DOWNLOAD = "download";

    /**
     * 资源浏览
     */
    String VIEW = "view";

    /**
     * 获取资源上传的必要信息(院校版本及同科课程信息)
     */
    String GET_UPLOAD_PREPARED_INFO = "getUploadPreparedInfo";

    /**
     * 资源上传
     */
    String UPLOAD_RES = "uploadRes";

    /***获取学校内的所有专业 年级分班*/
    String GET_SCH_MAJORS = "getSchMajors";

    /***获取观课模块分享链接*/
    String GET_SHARE_RES_URL = "getShareResUrl";
}
