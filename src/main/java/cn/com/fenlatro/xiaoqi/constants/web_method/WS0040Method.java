/*
 * Holds fifteen String method-name constants for basic class info, sign-in records, weekly,
 * monthly and daily reports with their share links, and term weeks.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WS0040Method {
    /**
     * 当前教师和相关班级人数
     */
    String BASIC_INFO = "basicInfo";

    /**
     * The three share-link constants follow one pattern, differing only in the Week, Month or
     * Daily part of the value.
     */
    String GET_SHARE_WEEK_RPT_URL = "getShareWeekRptUrl";

    String GET_SHARE_MONTH_RPT_URL = "getShareMonthRptUrl";

    String GET_SHARE_DAILY_RPT_URL = "getShareDailyRptUrl";

    /**
     * 教师端获取考勤信息
     */
    String GET_SIGN_INFO = "getSignInfo";

    /**
     * 教师端进班考勤
     */
    String SET_SIGN_IN = "setSignIn";

    /**
     * 教师端删除考勤
     */
    String SET_SIGN_OUT = "setSignOut";

    /**
     * 获得周月日历
     */
    String GET_SIGN_HISTORY = "getSignHistory";

    /**
     * 获取周、月报、日报基础信息
     */
    String WRITE_WeekLY = "writeWeekly";

    /**
     * Despite the mixed-case name, the value is plain camelCase writeMonthly, as with
     * WRITE_WeekLY.
     */
    String WRITE_MonthLY = "writeMonthly";

    String WRITE_DAILY = "writeDaily";

    String GET_WEEKLY_INFO = "getWeeklyInfo";

    String GET_MONTHLY_INFO = "getMonthlyInfo";

    String GET_DAILY_INFO = "getDailyInfo";

    String GET_TERM_WEEKS = "getTermWeeks";
}
