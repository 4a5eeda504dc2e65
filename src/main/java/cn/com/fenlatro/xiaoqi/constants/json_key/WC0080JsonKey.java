/*
 * Groups eight string constants in two styles: RES_NO and COURSE_ID hold KEY_ values, and the rest
 * hold lower-case or camel-case words.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WC0080JsonKey {
    String RES_NO = "KEY_RES_NO";
    String TYPE = "type";
    String ALL_COLL = "allColl";
    String ID = "id";
    String CONTRACT = "contract";
    String COURSE_ID = "KEY_COURSE_ID";
    String ABOUT_FLG = "aboutFlg";
    String FEEDBACK_WORDS = "feedbackWords";
}
