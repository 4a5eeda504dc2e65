/*
 * Groups twenty-three string constants in two styles: most are camel case, while the four FILTER_
 * constants hold KEY_ values like those in WC0030JsonKey and WC0040JsonKey.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WS0040JsonKey {
    String RPTID = "rptId";
    String CMP_ID="cmpId";
    String CMP_COACH_TEA_NM="cmpCoachTeaNm";
    String CMP_COACH_TEA_ID="cmpCoachTeaId";
    String CHECKIN_POS="checkinPos";
    /**
     * The out keys capitalize the O in checkOutPos and checkOutPosNm, while the in keys are
     * checkinPos and checkinPosNm; because matching is case-sensitive, these spellings must be
     * kept exactly.
     */
    String CHECKOUT_POS="checkOutPos";
    String CHECKIN_POS_NM="checkinPosNm";
    String CHECKOUT_POS_NM="checkOutPosNm";
    String MONTHLY_INFO_DTO="monthlyInfoDto";
    String WEEKLY_INFO_DTO="weeklyInfoDto";
    String DAILY_INFO_DTO="dailyInfoDto";
    String WORK_DATE_YEAR="workDateYear";
    String WORK_DATE_MONTH="workDateMonth";
    String WORK_DATE_DAY="workDateDay";
    String EVALUATE_FLG="evaluateFlg";
    String SCH_YEAR_ID="schYearId";
    String TERM_ID="termId";
    String STU_NM="stuNm";
    String FILTER_BEGIN="KEY_FILTER_BEGIN";
    String FILTER_END="KEY_FILTER_END";
    String FILTER_BEGIN_YEAR="KEY_FILTER_BEGIN_YEAR";
    String FILTER_END_YEAR="KEY_FILTER_END_YEAR";
    /**
     * orderType differs from KEY_ORDER_TYPE, held by the same-named constant in WC0030JsonKey,
     * WC0040JsonKey and WC0090JsonKey.
     */
    String ORDER_TYPE = "orderType";
}
