/*
 * Groups twenty-two string constants, most with KEY_ values, though RES_ID, NAME, SCH_NM,
 * VIEWER_NM and DISCUSS_ID hold camel-case words.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WC0090JsonKey {
    String COURSE_ID = "KEY_COURSE_ID";
    String RES_ID = "resId";
    String TEA_ID = "KEY_TEA_ID";
    String KBN = "KEY_KBN";
    /**
     * USER_NAME holds KEY_NAME rather than KEY_USER_NAME, the same string as WC0100JsonKey.NAME
     * and WC0110JsonKey.USER_NAME; NAME below is a separate key.
     */
    String USER_NAME = "KEY_NAME";
    String TEA_NM = "KEY_TEA_NM";
    /**
     * INIT_FLG has no KEY_ prefix, so its value is just its own name.
     */
    String INIT_FLG = "INIT_FLG";
    String FILTER_MAJOR = "KEY_FILTER_MAJOR";
    String SEARCH_FLG = "KEY_SEARCH_FLG";
    String COURSE_NM = "KEY_COURSE_NM";
    String STUDY_LOG = "KEY_STUDY_LOG";
    String CLASS_LIST = "KEY_CLASS_LIST";
    String SEQ_ITEM_NO = "KEY_SEQ_ITEM_NO";
    String COMMENT = "KEY_COMMENT";
    String ORDER_TYPE = "KEY_ORDER_TYPE";
    String FILTER_TEACHER = "KEY_FILTER_TEACHER";
    String FILTER_GIFTS = "KEY_FILTER_GIFTS";
    String MAJOR_ID = "KEY_MAJOR_ID";
    String NAME = "name";
    String SCH_NM = "schNm";
    String VIEWER_NM = "viewerNm";
    String DISCUSS_ID = "discussId";
}
