/*
 * Holds fourteen String method-name constants for course lists, resource detail, likes, downloads,
 * favorites, discussion topics and replies, and study-duration logging.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * The value of GET_RES_DETAIL_AND_CATALOG keeps an upper-case L in getResDetailAndCataLog; AGREE,
 * DOWNLOAD and FAVORITE match WC0070Method, and five discussion constants match WC0110Method value
 * for value.
 */
public interface WC0090Method {
    /**
     * 获取课程分类信息
     */
    String GET_COURSES_LIST = "getCoursesList";

    /**
     * 获取职责选择列表
     */
    String GET_DUTY_LIST = "getDutyList";

    /**
     * 获取教师圈专用课程简介列表
     */
    String GET_COURSES_INTRO = "getCoursesIntro";

    /**
     * 获取资源详细信息及目录
     */
    String GET_RES_DETAIL_AND_CATALOG = "getResDetailAndCataLog";

    /**
     * 点赞
     */
    String AGREE = "agree";

    /**
     * 资源下载
     */
    String DOWNLOAD = "download";

    /**
     * 资源收藏
     */
    String FAVORITE = "favorite";

    /**
     * 获取资源讨论列表(含讨论主题以及回复信息)
     */
    String GET_DISCUSS_LIST = "getDiscussList";

    /**
     * 设置资源讨论主题
     */
    String SET_RES_DISCUSS = "setResDiscuss";

    /**
     * 获取资源下所有回复
     */
    String GET_DISCUSS_RESP_LIST = "getDiscussRespList";

    /**
     * 回复
     */
    String SET_DISCUSS_RESP = "setDiscussResp";

    /**
     * 回复点赞
     */
    String ENJOY_DISCUSS_TIMES = "enjoyDiscussTimes";

    /**
     * 课程播放时长记录
     */
    String LOG_STUDY_DURATION = "logStudyDuration";

    /**
     * 获取资源详情
     */
    String GET_RES_DETAIL = "getResDetail";
}
