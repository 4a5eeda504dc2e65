/*
 * Groups fourteen implicitly public static final camel-case string constants; CMP_ID repeats cmpId
 * from WC0010JsonKey, WC0070JsonKey and WS0040JsonKey.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WS0030JsonKey {
    String RESUME_ID = "resumeId";
    String JOB_ID = "jobId";
    String JOB_NM = "jobNm";
    /**
     * CLS2_ID holds cls2Id, with the digit kept inside the value.
     */
    String CLS2_ID = "cls2Id";
    String CMP_ID = "cmpId";
    String JOB_TYPE = "jobType";
    String SENDED_FLG = "sendedFlg";
    String RELEASE_DATE = "releaseDate";
    String CURRENT_DATE = "currentDate";
    String NEW_HOT_FLG = "newHotFlg";
    String LIMIT_FLG = "limitFlg";
    String CITY_ID = "cityId";
    String PROVINCE_ID = "provinceId";
    String RESUME_INFO_DTO = "resumeInfoDto";
}
