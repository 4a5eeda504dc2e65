/*
 * Groups twenty-six implicitly public static final string constants whose values all start with
 * KEY_ followed by upper-case words, unlike the camel-case values in WC0010JsonKey and
 * WC0060JsonKey.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

/**
 * NewTopicJsonKey
 */
public interface WC0030JsonKey {
	String RESP_CONTENT="KEY_RESP_CONTENT";
    String REVPOINT="KEY_REVPOINT";
    String RESP_ID="KEY_RESP_ID";
    String TITLE="KEY_TITLE";
    /**
     * KEY_DEPT_ID, KEY_PLAT_FORM, KEY_MAJOR_ID and several other values here are the same strings
     * as in WC0040JsonKey, so constants from either interface name the same key.
     */
    String DEPT_ID="KEY_DEPT_ID";
    String CIRCLE_ID="KEY_CIRCLE_ID";
    String USER_ID="KEY_USER_ID";
    String CLASS_ID="KEY_CLASS_ID";
    String DESCRIPTION="KEY_DESCRIPTION";
    String PLAT_FORM = "KEY_PLAT_FORM";
    String USER_NAME = "KEY_USER_NAME";
    String DEPT_NM = "KEY_DEPT_NM";
    String CLASS_NM = "KEY_CLASS_NM";
    String SCH_ID = "KEY_SCH_ID";
    String CREATE_DATE = "KEY_CRATE_DATE";
    String FILTER_STATUS = "KEY_FILTER_STATUS";
    String FILTER_TYPE = "KEY_FILTER_TYPE";
    /**
     * KEY_ORDER_TYPE differs from the orderType held by WS0040JsonKey.ORDER_TYPE, so which
     * interface is used decides the key.
     */
    String ORDER_TYPE = "KEY_ORDER_TYPE";
    String FILTER_BEGIN = "KEY_FILTER_BEGIN";
    String FILTER_END = "KEY_FILTER_END";
    String REPLY_ID = "KEY_REPLY_ID";
    String MAJOR_ID = "KEY_MAJOR_ID";
    String MAJOR_NM = "KEY_MAJOR_NM";
    String IN_SCH_ID = "KEY_IN_SCH_ID";
    String MAIN_DEPT = "KEY_MAIN_DEPT";
    String OTHER_ID = "KEY_OTHER_ID";
}
