/*
 * Groups sixteen implicitly public static final string constants, each holding a KEY_ value in
 * upper case.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WC0100JsonKey {
    String PLAT_FORM = "KEY_PLAT_FORM";
    String DEPT_ID = "KEY_DEPT_ID";
    String CLASS_ID = "KEY_CLASS_ID";
    String DISCUSS_ID = "KEY_DISCUSS_ID";
    String FLG = "KEY_FLG";
    /**
     * ITEM_SEQ_NO and SEQ_NO hold different strings, KEY_ITEM_SEQ_NO and KEY_SEQ_NO, so they are
     * separate keys.
     */
    String ITEM_SEQ_NO = "KEY_ITEM_SEQ_NO";
    String ITEM_SCALE = "KEY_ITEM_SCALE";
    String DONE_ANS_FLG = "KEY_DONE_ANS_FLG";
    String QUE_ID = "KEY_QUE_ID";
    String QUE_PAGE = "KEY_QUE_PAGE";
    String MAIN_DEPT = "KEY_MAIN_DEPT";
    String MAJOR_ID = "KEY_MAJOR_ID";
    String NAME = "KEY_NAME";
    String TITLE = "KEY_TITLE";
    String OTHER_ID = "KEY_OTHER_ID";
    String SEQ_NO = "KEY_SEQ_NO";
}
