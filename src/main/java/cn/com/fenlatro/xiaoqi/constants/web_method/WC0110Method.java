/*
 * Holds twelve String method-name constants for topic lists and detail, resource detail, agree,
 * download, and discussion topics and replies.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WC0110Method {

    String GET_TOPIC_LIST = "getTopicList";

    /**
     * The value is getSpecTopic, spelled differently from the constant name, so match on the
     * value.
     */
    String GET_SPECT_TOPIC = "getSpecTopic";

    String GET_TOPIC_INFO = "getTopicInfo";

    /**
     * 获取资源详细信息及目录
     */
    String GET_RES_DETAILS = "getResDetails";

    /**
     * 点赞
     */
    String DO_AGREE = "doAgree";

    /**
     * 资源下载
     */
    String DO_DOWNLOAD = "doDownload";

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

}
