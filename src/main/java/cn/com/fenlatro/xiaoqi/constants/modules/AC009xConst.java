/*
 * Constants for the wc0090 screens: map keys for teacher, work history, course, response and
 * resource rows, filter selector ints, flag codes and resource type codes.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC009xConst {

    String PRG_ID = "wc0090";

    interface StartActivityForResult {
    }

    interface IntentKey {
        String INTENT_KEY_SCH_NM ="schNm";
    }

    String TEA_ID = "teaId";
    String TEA_NAME = "teaName";
    String PROF_NAME = "profName";
    String MAJOR_NAME = "majorName";
    String TEA_INTRO = "teaIntro";
    String IMAGE_PATH = "imagePath";
    String PHOTO_PATH = "photoPath";
    String COURSE_COUNT = "courseCount";
    String AGREE_TIMES = "agreeTimes";
    String KBN_NICE = "KBN_NICE";
    String KBN_HOT = "KBN_HOT";
    String FLG_ALLOW = "0";
    String FLG_SEARCH = "1";
    /**
     * These selector ints, 1 to 4, cover search and three filters, and each must stay unique.
     */
    int KBN_SEARCH = 1;//搜索
    int KBN_FILTER_MAJOR = 2;//专业
    int KBN_FILTER_TEACHER = 3;
    int KBN_FILTER_GIFTS = 4;


    //SP
    String ADAPTER_KEY_PRAISE_TIMES="praiseTimes";
    String NAME="name";
    String CREATE_DT="createDt";

    /**
     * RESP_FLG 01 and REPLY_FLG 02 match the like-named constants in AC003xConst, so the two
     * interfaces use the same codes for the same kinds.
     */
    String RESP_FLG = "01";
    String REPLY_FLG = "02";

    String START_YM = "startYm";
    String END_YM = "endYm";
    String ORG_NAME = "orgName";
    String DUTY_NAME = "dutyName";
    String CMP_NAME = "cmpName";

    String COURSE_ID = "courseId";
    String COURSE_NAME = "courseName";
    String JOB_NAME = "jobName";
    String REPLY_TIMES = "replyTimes";
    String REPLY_ID = "replyId";
    String RESP_COMMENT = "respComment";
    String NICE = "nice";

    String RES_ID = "resId";
    String RES_NAME = "resName";
    String RESP_NAME = "respName";
    String DISCUSS_ID = "discussId";
    String ADAPTER_KEY_VIEW_TIMES="ViewTimes";
    String ADAPTER_KEY_DISCUSS_TIMES="DiscussTimes";
    String ADAPTER_KEY_RES_SIZE="resSize";
    String CLASS_LIST = "classList";

    /**
     * The resource type codes 203 and 204 equal RES_TYPE_PIC and RES_TYPE_VIDEO in AC007xConst.
     * Keep both sets equal.
     */
    String RES_TYPE_PIC = "203";
    String RES_TYPE_VIDEO = "204";

    String ITEM_NAME = "itemName";
    String ITEM_ID = "itemId";
    String ITEM_POINT = "itemPoint";


}
