/*
 * Constants for the wc0040 activity screens: filter and sort codes, KBN selector ints, map keys
 * for activity rows, display texts, manager action codes and the insert or update switch.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC004xConst {

    String PRG_ID = "wc0040";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }

    // AC0041

    String FILTER_ALL = "0";
    String FILTER_CREATE = "1";
    String FILTER_JOIN = "2";
    String FILTER_OUT = "3";
    String STATUS = "status";
    String CONT = "cont";
    String MAJOR_ID = "majorId";

    /**
     * The KBN ints run from 1 to 5, and each must stay unique so that one int names one action.
     */
    int KBN_SEARCH = 1;//搜索
    int KBN_FILTER_TYPE = 2;//活动类型筛选
    int KBN_FILTER_DATE = 3;//活动时间筛选
    int KBN_FILTER_STATUS = 4;//活动状态筛选
    int KBN_CREATE_ACT = 5;//创建活动
    String KBN_ORDER_NEW = "1";
    String KBN_ORDER_HOT = "2";


    String USER_ID = "inSchId";
    String USER_NAME = "userName";
    String ACT_NO = "actNo";
    String ACT_TITLE = "actTitle";
    String BUILD_AT="发起于";
    String OUT = "Out";
    String CANCEL = "取消";
    String OK = "确认";
    String CREATE_DATE = "createDate";
    String ALL = "共";
    String DEPT_ID = "DeptId";
    String CREATOR_TAG = "(创建者)";
    String IMAGE_PATH = "imagePath";
    String JOIN = "Join";
    String JOINED_PERSON = "( )";
    String TO = "~";
    String TEXT_JOIN = "加入";
    String PEOPLE_IN="人加入";
    String END_TIME = "endTime";
    String BEFORE = "以前结束";
    String AFTER = "以后开始";
    String MANAGER_TURE = "true";
    String MANAGER_FALSE = "false";
    String MANAGER_AGREE = "01";
    String MANAGER_REFUSE = "02";
    String MANAGER_DELETE = "03";
    String ENROLL_DT = "enrollDt";
    String ADOPT_FLG = "adoptFlg";
    String MAIN_KBN = "1";
    // 标准字段为KBN 的值
    String MEMBER_LIST = "成员列表";
    String WF_END_FLG = "wfEndFlg";
    String NOT_OVER_TIME = "1";
    String OVER_TIME = "2";

    /**
     * INSERT_ACT 1 and UPDATE_ACT 0 share their digits with FLG_ON and FLG_OFF. Whether a 1 or a 0
     * means insert or on depends on the field it is read from.
     */
    String INSERT_ACT = "1";
    String  UPDATE_ACT = "0";

    /*已截止*/
    String CLOSED="3";
    String FLG_ON = "1";
    String FLG_OFF = "0";
    String DEL_FLG = "delFlg";
    String LAST_LINE="报名已截止";
    String PERSON="人";
    /*活动发起人*/
    String CREATER ="活动发起人:";
    /*活动成员*/
    String USER_NM ="userNm";

}
