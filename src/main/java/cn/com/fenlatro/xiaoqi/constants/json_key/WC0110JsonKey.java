/*
 * Groups seven KEY_ string constants; USER_NAME holds KEY_NAME, the same string as
 * WC0090JsonKey.USER_NAME.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WC0110JsonKey {
    String TOPIC_ID = "KEY_TOPIC_ID";
    String KBN = "KEY_KBN";
    String DISCUSS_ID = "KEY_DISCUSS_ID";
    String TOPIC_NM = "KEY_TOPIC_NM";
    String COMMENT = "KEY_COMMENT";
    String RES_ID = "KEY_RES_ID";
    String USER_NAME = "KEY_NAME";
}
