/*
 * Holds twelve String method-name constants, with no doc comments, for provinces, cities, job
 * types and details, companies, job collecting, resumes and share links.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WS0030Method {
    String GET_PROVINCE_INFO = "getProvinceInfo";

    String GET_CITY_INFO = "getCityInfo";

    String GET_JOB_CLS2_INFO = "getJobCls2Info";

    String GET_JOB_INFO = "getJobInfo";

    String GET_JOB_DETAILS = "getJobDetails";

    String GET_CMP_INFO = "getCmpInfo";

    String GET_JOB_INFO_OF_CMP = "getJobInfoOfCmp";

    String DO_JOB_COLLECT = "doJobCollect";

    String GET_JOB_TYPE_INFO = "getJobTypeInfo";

    /**
     * Holds initResumeInfo; the constant name splits the word differently from its value.
     */
    String INI_T_RESUME_INFO = "initResumeInfo";

    String SEND_RESUME = "sendResume";

    String GET_SHARE_JOB_URL = "getShareJobUrl";

}
