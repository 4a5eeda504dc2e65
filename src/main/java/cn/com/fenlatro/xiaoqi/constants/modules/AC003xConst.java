/*
 * Constants for the wc0030 circle screens: filter and sort codes, KBN_FLG selector ints, map keys
 * for list rows, display texts and manager action codes. The string codes must be compared with
 * equals, not ==, to match by content.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC003xConst {

    String PRG_ID = "wc0030";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }

    // AC0031

    String FILTER_ALL = "0";
    /**
     * FILTER_CREATE, FILTER_JOIN and FILTER_OUT use the digits 1 to 3, which the status filters
     * below also use. A code therefore has meaning only together with the filter it belongs to.
     */
    String FILTER_CREATE = "1";
    String FILTER_JOIN = "2";
    String FILTER_OUT = "3";
    String FILTER_OPEN = "1";
    String FILTER_OPEN_TEXT = "开放中";
    String FILTER_APPLY = "2";
    String FILTER_APPLY_TEXT = "申请中";
    String FILTER_CLOSE = "3";
    String FILTER_CLOSE_TEXT = "已关闭";
    String STATUS = "status";

    String KBN_FLG = "KBN_FLG";
    /**
     * These ints, 1 to 4, are stored under KBN_FLG. Each must stay unique so that one value picks
     * one branch.
     */
    int KBN_SEARCH = 1;
    int KBN_FILTER_TYPE = 2;
    int KBN_FILTER_STAUTS = 3;
    int KBN_FILTER_NEW_BUILD =4;

    String KBN_ORDER_NEW = "1";
    String KBN_ORDER_HOT = "2";


    String USER_ID = "inSchId";
    String USER_ = "userId";
    String CIRCLE_ID = "circleId";
    String TITLE = "title";
    String LAUNCH_DATE = "launchDate";
    String CREATE_DATE = "createDate";
    String IMAGE_PATH = "imagePath";
    String PROMOTER="promoter";
    String PEOPLE_IN="人加入";
    String BUILD_AT="发起于";
    String CREATOR_TAG = "(创建者)";
    /**
     * Manager state is the text true or false, which Boolean.parseBoolean turns back into a
     * boolean.
     */
    String MANAGER_TURE = "true";
    String MANAGER_FALSE = "false";

    String JOIN = "Join";
    String OUT = "Out";
    String CANCEL = "取消";
    String OK = "确认";


    String USER_NAME = "userName";
    String TIMES = "times";
    String CAN_REPLY = "canReply";
    String MY_PRAISE = "myPraise";
    String NEW = "新建";
    String ALL = "共";
    String IS_CLOSE_CAN_REPLY = "IsClosecanReply";
    /**
     * REPLY_FLG 02 and RESP_FLG 01 share their digits with MANAGER_REFUSE and MANAGER_AGREE. Keep
     * them apart by the field they come from.
     */
    String REPLY_FLG = "02";
    String RESP_FLG = "01";
    String RESP_CONTENT = "respContent";
    String RESP_ID = "respId";
    String ADOPT_FLG = "adoptFlg";
    String RESP_REPLY_TIMES = "RespReplyTimes";
    String RESP_UPVOTE_TIMES = "RespUpvoteTimes";
    String MANAGER_AGREE = "01";
    String MANAGER_REFUSE = "02";
    String MANAGER_DELETE = "03";
    String MAIN_KBN = "1";
    // 圈子首字段为KBN 的值
    String FLG_ON = "1";
    String FLG_OFF = "0";
    String DEL_FLG = "delFlg";
    /**
     * 圈子DEPT ID
     */
    String DEPT_ID = "DeptId";
}
