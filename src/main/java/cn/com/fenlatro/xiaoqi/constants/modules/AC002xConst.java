/*
 * Constants for the wc0020 screens: request codes, intent extra keys, a flag value and the URI
 * scheme strings file and content.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC002xConst {

    String PRG_ID = "wc0020";

    interface StartActivityForResult {
        /**
         * Request codes 1 and 2 must stay distinct so that one result handler can tell the two
         * returns apart.
         */
        int REQUEST_MODIFY_INFO = 1;
        int REQUEST_LOAD_IMAGE = 2;
    }

    interface IntentKey {
        String INTENT_KEY_STU_INFO = "backToUserInfo";
        String INTENT_KEY_TO_AC0021 = "userInfoDto";

        String INTENT_KEY_BIG_PIC_URL = "path";

        String INTENT_KEY_PHOTO_PATH = "photoPath";
    }

    String TEA_MAIN_BELONG_FLG = "1";

    String URI_TYPE_FILE = "file";
    String URI_TYPE_CONTENT = "content";

}
