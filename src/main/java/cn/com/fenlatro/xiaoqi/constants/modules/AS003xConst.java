/*
 * Collects constant strings and integers for the job and resume screens. These cover spinner keys,
 * display texts, sort and publicity flags, result field names, intent keys and activity request
 * codes. As interface fields they are implicitly public static final. The address and job class
 * request codes are chained so that each one is one more than the one before it.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

import android.annotation.SuppressLint;

public interface AS003xConst {
    // 求职/入职 Spanner ID/NM传值Key
    String SPINNER_ID ="spinnerId";
    String SPINNER_NM ="spinnerNm";
    /**
     * TO is a tilde separator, with the same text as AS004xConst.TO.
     */
    String TO="~";
    String YM_DATE_FOMAT = "yyyy/MM";
    String ZERO = "0";
    String EMPTY="";
    /**
     * YES and SEND_FLG both hold "true", which is the text Boolean.parseBoolean reads as true.
     */
    String YES = "true";
    String UNOPEN = "非公开";
    String OPEN = "公开";
    String LANGUAGE_DEGREE = "掌握程度";
    String LS_ABILITY = "，听说能力";
    String RW_ABILITY = "，读写能力";
    /**
     * HOTEST_FLG is "1" and NEWEST_FLG is "0". NO_LIMIT_FLG and LIMIT_FLG below reuse the same two
     * strings.
     */
    String HOTEST_FLG = "1";
    String NEWEST_FLG = "0";
    String SENDED_FLG = "sendedFlg";
    String PERSON = "人";
    String AT="发布于";
    String SEND_FLG = "true";
    String NO_LIMIT_FLG = "0";
    String LIMIT_FLG = "1";
    String INTENT_KEY_SEARCH="intentKeySearch";

    String CANCLE = "取消";
    String SURE = "确定";


    //结果解析字段
    String RESULT_KEY = "retJson";
    String JOB_ID ="jobId";
    String JOB_NM ="jobNm";
    String CMP_ID ="cmpId";
    String CMP_NM ="cmpNm";
    String ADDRESS_ID ="addreeeId";
    String ADDRESS_NAME ="addressName";
    String JOB_DETAIL ="jobDetail";
    String RELEASE_DATE ="releaseDate";
    String OVER_DUE ="overDue";
    String EDU_DEGREE ="eduDegree";
    String BROWSE_NUM ="browseNum";
    String SEND_NUM ="sendNum";
    String JOB_Num ="jobNum";
    String WORK_TIME ="workTime";
    String EDU_TIME ="eduTime";
    String VIEW_TIMES ="viewTimes";


    //学校、专业解析字段
    String SCH_NM ="schNm" ;
    String MAJOR_NM ="majorName" ;
    // 岗位分类选择
    String JOB_CLASSIFY_ID = "jobClassifyId";
    String JOB_CLASSIFY_NM = "jobClassifyNm";
    // 左右括号
    String JOB_LIST_LEFT = "(";
    /**
     * The SuppressLint annotation only silences the Android lint check about hard-coded
     * right-to-left text. It leaves the value unchanged.
     */
    @SuppressLint("RtlHardcoded")
    String RIGHT = ")";
    //画面id
    String PRG_ID="ws0030";
    //岗位分类
    String JOB_TYPE_INTENT_KEY = "jobTypeIntentKey";
    String JOB_TYPE_TEXT_INTENT_KEY = "jobTypeTextIntentKey";
    String SALARY_TEXT_INTENT_KEY = "salaryTextIntentKey";
    // 活动跳转返回码
    int JOB_TYPE_REQ_CODE = 2;
    // 地址
    String JOB_ADD_PRO_KBN = "pro";
    String JOB_ADD_CITY_KBN = "city";
    String JOB_ADD_KEY = "jobAddressKey";
    // 地址返回码
    int JOB_ADD_PRO_REQ_CODE = 1;
    int JOB_ADD_CITY_REQ_CODE = JOB_ADD_PRO_REQ_CODE + 1;
    int JOB_ADD_REQ_CODE = JOB_ADD_CITY_REQ_CODE + 1;
    // 省份
    String JOB_PRO_INTENT_KEY = "jobProIntentKey";
    String JOB_PRO_TEXT_INTENT_KEY = "jobProTextIntentKey";
    // 城市
    String JOB_CITY_INTENT_KEY = "jobCityIntentKey";
    String JOB_CITY_TEXT_INTENT_KEY = "jobCityTextIntentKey";
    // 教育经历
    String EDU_EXP_INTENT_KEY = "eduExpIntentKey";
    // 工作经历
    String WORK_EXP_INTENT_KEY ="workExpIntentKey";

    String JOB_CLS2_INTENT_KEY ="jobCls2IntentKey";
    int JOB_CLS2_REQ_CODE = JOB_ADD_REQ_CODE + 1;
    // 工作经验标记位
    String MRB_EXPERIENCE_UNOPEN = "0";
    String MRB_EXPERIENCE_OPEN = "1";
    String MRB_SCORE_UNOPEN = "0";
    String MRB_SCORE_OPEN = "1";
    // 未发简历标记位
    String MRB_NOTSEND = "0";
    String MRB_SENDED = "1";
    // 所获奖学金标记位
    String MRB_REWARD_UNOPEN = "0";
    String MRB_REWARD_OPEN = "1";

    // intent传递值
    String WS0030_BUNDLE_KEY = "dto";
    String WS0030_JOB_INTENT_KEY = "jobBundle";
    String WS0030_RESUME_INTENT_KEY = "resBundle";

    interface StartActivityForResult {

    }
    interface IntentKey{

    }
}
