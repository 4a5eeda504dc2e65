/*
 * Holds eight String method-name constants for question info lists, reply insert and cancel, and
 * item lookup.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WC0100Method {
    String ALL_QUE_INFO = "allQueInfo";

    String JOINED_QUE_INFO = "joinedQueInfo";

    /**
     * The value reads notJoinedQueInfo, unlike the constant's own wording.
     */
    String NOT_JOIN_QUE_INFO = "notJoinedQueInfo";

    String CANCEL_QUE_REPLY = "cancelQueReply";

    String INS_QUE_REPLY = "insQueReply";

    String INS_QUE_REPLY_D = "insQueReplyD";

    String FIND_ITEM_QUE = "findItemQue";

    String FIND_QUE_INFO = "findQueInfo";
}
