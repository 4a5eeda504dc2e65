/*
 * Groups thirty-one implicitly public static final string constants with camel-case values, except
 * the last two, which hold short digit strings instead of names.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

/**
 * ResType JsonKey
 */
public interface WC0070JsonKey {
    String NAME = "name";
    String RES_TYPE_ID = "resTypeId";
    String RES_TYPE_NM = "resTypeNm";
    String CMP_ID = "cmpId";
    String SCH_NM = "schNm";
    String DISCUSS_ID = "discussId";
    String UPLOADER_ID = "uploaderId";
    String MAJOR_ID = "majorId";
    String ORDER_BY = "orderBy";
    String RES_TITLE = "resTitle";
    String RES_FROM = "resFrom";
    String RES_FROM_EXPLAIN = "resFromExplain";
    String RES_SIZE = "resSize";
    String RES_NET_ADDR = "resNetAddr";
    String FILE_NAME = "fileName";
    String RES_EXPLAIN = "resExplain";
    String RES_FILE_TYPE = "resFileType";
    String UPLOAD_USER_NM = "uploadUserNm";
    String UPL_POSITION = "uplPosition";
    /**
     * resId matches WC0090JsonKey.RES_ID but not WC0110JsonKey.RES_ID, which is KEY_RES_ID.
     */
    String RES_ID = "resId";
    String COURSE_ID = "courseId";
    String TEMP_FILE_PATH = "tempFilePath";
    String COURSE_NM = "courseNm";
    String SEARCH_CONTENT = "searchContent";
    String OPEN_FLG = "openFlg";
    String DISCUSS_FLG = "discussFlg";
    String DOWNLOAD_FLG = "downloadFlg";
    String REPLY_TYPE = "replyType";
    String REPLY_COMMENT = "replyComment";
    /**
     * Unlike the other constants, these hold the strings "1" and "2" rather than a key name, and
     * they must stay distinct so the two cases can be told apart.
     */
    String VALUE_REPLY_TYPE_DISCUSS = "1";
    String VALUE_REPLY_TYPE_REPLY = "2";
}
