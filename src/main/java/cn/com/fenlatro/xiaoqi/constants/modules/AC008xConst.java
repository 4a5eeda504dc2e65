/*
 * Constants for the wc0080 screens: a request code, intent extra keys, map keys for list rows,
 * confirm and cancel texts, kind codes, and the about us and service agreement titles.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC008xConst {

    String PRG_ID = "wc0080";

    interface StartActivityForResult {
        int USER_INFO = 1;
    }

    interface IntentKey {
        String INTENT_KEY_RES_TYPE_ID="resTypeId";
        String INTENT_KEY_RES_ID="resId";
        String INTENT_KEY_PIC_PATH = "picPath";
    }
    String ID = "id";
    String TITLE = "title";
    String TYPE = "type";
    String JOB_ID = "jobId";
    String JOB_NM = "jobNm";
    String DATE = "date";
    String CMP_ID = "cmpId";
    String FEEDBACK = "feedback";
    String RELEASE_DATE = "releaseDate";
    String IMAGE_PATH = "imagePath";
    String CANCEL = "取消";
    String OK = "确认";
    /**
     * The kind codes are the strings RES 1, JOB 2 and COURSE 3. KBN_COUR and KBN_RES form a
     * separate set of word codes.
     */
    String COURSE = "3";
    String RES = "1";
    String JOB = "2";
    String KBN_COUR = "cour";
    String KBN_RES = "res";
    String OVER_DUE = "overDue";
    String CMP_NM = "cmpNm";
    String ABOUT_FLG = "AboutFlg";
    String ABOUT_US_TITLE = "关于我们";
    String SERVICE_CONTENT_TITLE = "服务协议";
    String ABOUT_US="aboutUs";
    String SER_CON_FLG = "2";

    String WS0030_JOB_INTENT_KEY = "jobBundle";
}
