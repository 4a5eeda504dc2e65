/*
 * Constants for the wc0070 resource screens: a request code, intent extra keys, adapter row keys,
 * resource type codes and names, sort field names, media type ints and picker texts. Several names
 * hold the same string, such as MAJOR and INTENT_KEY_MAJOR, so either name reads the same extra.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC007xConst {

    String PRG_ID = "wc0070";

    interface StartActivityForResult {
        /**
         * A request code for a result-returning screen. It only needs to differ from the other
         * request codes handled in the same place.
         */
        int newRes=3824;

    }

    interface IntentKey {
        String INTENT_KEY_RES_FROM="ikrf";
        String INTENT_KEY_RES_FROM_CTG="ikrfc";
        String INTENT_KEY_MAJOR="major";
        String INTENT_KEY_COURSE="course";
        String INTENT_KEY_SCH_NM ="schNm";
        String INTENT_KEY_COURSE_ID = "courseId";
        String INTENT_KEY_BIG_PIC_URL = "path";
        String INTENT_KEY_MAJOR_DATA="majorData";
    }

    String MAJOR = "major";//专业/非专业
    String COURSE_ID="courseId";//课程id
    String M_CODE_0077_01 = "01";
    String M_CODE_0077_02 = "02";
    String M_CODE_0077_03 = "03";
    String SUB_CD = "subCd";//子项目码
    String SUB_NM = "subNm";

    String INTENT_KEY_PUBLIC_FLG = "pf";
    String INTENT_KEY_MAJOR_ID = "majorId";
    String INTENT_KEY_MAJOR_NM = "majorNm";
    String INTENT_KEY_DISCUSS_FLG = "df";

    // AC0072
    String URI_TYPE_FILE = "file";
    String URI_TYPE_CONTENT = "content";

    //---SP
    String ADAPTER_KEY_RES_ID = "resId";
    /**
     * ADAPTER_KEY_NAME and ADAPTER_NAME hold equal strings, as do ADAPTER_KEY_COMMENT and
     * ADAPTER_COMMENT. A map filled under one name can be read back under the other.
     */
    String ADAPTER_KEY_NAME = "name";
    String ADAPTER_KEY_CREATE_DT = "createDt";
    /**
     * Map and bundle keys are case-sensitive, so ResTitle, ViewTimes and DiscussTimes must keep
     * their capital first letter to match.
     */
    String ADAPTER_KEY_RES_TITLE = "ResTitle";
    String ADAPTER_KEY_RES_SIZE  = "resSize";
    String ADAPTER_KEY_VIEW_TIMES = "ViewTimes";
    String ADAPTER_KEY_DISCUSS_TIMES = "DiscussTimes";
    String ADAPTER_KEY_PRAISE_TIMES = "praiseTimes";
    String ADAPTER_KEY_RES_TYPE_ID = "resTypeId";
    String ADAPTER_KEY_REPLY_COUNT = "replyCount";
    String ADAPTER_KEY_AGREE_COUNT = "agreeCount";
    String ADAPTER_KEY_DISCUSS_ID = "discussId";
    String ADAPTER_KEY_COMMENT = "comment";
    String ADAPTER_COMMENT = "comment";
    String ADAPTER_NAME = "name";

    // 专业
    String MAJOR_ID = "majorId";
    String MAJOR_NM = "majorNm";
    // 课程
    String COURSE_NM = "courseNm";
    //file path
    String INTENT_KEY_PICTURE_PATH = "picPath";
    String INTENT_KEY_VIDEO_PATH = "videoPath";
    String INTENT_KEY_MEDIA_TYPE = "mediaType";
    /**
     * MEDIA_TYPE_VIDEO is 1 and MEDIA_TYPE_PIC is 2. The request codes below use 1 for video and
     * 22 for pictures, so the two sets are separate numbers.
     */
    int MEDIA_TYPE_PIC = 2;
    int MEDIA_TYPE_VIDEO =1;
    String RES_TYPE_PIC = "203";
    String RES_TYPE_VIDEO = "204";
    String RES_TYPE_NM_VIDEO = "视频";
    String RES_TYPE_NM_PIC = "图形图像";
    String INTENT_KEY_RES_ID = "resId";
    String INTENT_KEY_RES_TYPE_ID = "resTypeId";
    String INTENT_KEY_RES_TYPE = "resType";
    //FILTER
    String ORDER_BY_NEWEST = "createDt";
    String ORDER_BY_HOTEST = "viewTimes";
    String ORDER_BY_DISCUSS = "discussCount";
    String ORDER_BY_PRAISE = "praiseTimes";
    int REQUEST_FROM_VIDEO =1;
    int REQUEST_FROM_PIC = 22;
    String FROM_VIDEO_ALBUM = "从视频册选择";
    String FROM_ALBUM = "从相册选择";

    String AC0072_HINT_RES_ADDR = "请输入资源的URL地址";
    String RES_FROM = "resFrom";
    String FROM_SCH = "fromSch";
    String FROM_CMP = "fromCmp";
}
