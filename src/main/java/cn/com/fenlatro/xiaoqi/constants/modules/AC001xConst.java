/*
 * Holds fixed values for the wc0010 screens: intent extra keys, saved field names, the countdown
 * hint suffix and a device type code. Every field in an interface is implicitly public static
 * final.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC001xConst {

    String PRG_ID = "wc0010";

    interface IntentKey {
        String INTENT_KEY_AUTO_LOGIN = "1";
        String INTENT_KEY_FROM_LOGIN = "2";
        String INTENT_KEY_SCH_URL = "schUrl";
        String INTENT_KEY_SCH_LIST = "0001";
    }

    String PWD = "pwd";
    String SCH_URL = "schUrl";
    String SCH_NM = "schNm";
    String ABOUT_FLG = "AboutFlg";
    String SER_CON_FLG = "2";

    interface StartActivityForResult {
    }

    String SECURITY_CODE_HINT="秒后重新获取";

    String DEVICE_TYPE_MOBILE="02";
}
