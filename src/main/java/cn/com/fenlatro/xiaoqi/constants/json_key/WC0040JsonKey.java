/*
 * Groups thirty-one implicitly public static final string constants, each with a KEY_ prefix; many
 * values repeat those in WC0030JsonKey, so the two interfaces can address the same keys.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WC0040JsonKey {
    String PLAT_FORM = "KEY_PLAT_FORM";
    String DEPT_ID = "KEY_DEPT_ID";
    String DEPT_NM = "KEY_DEPT_NM";
    String USER_NAME = "KEY_USER_NAME";
    String CLASS_ID = "KEY_CLASS_ID";
    String CLASS_NM = "KEY_CLASS_NM";
    String SCH_ID = "KEY_SCH_ID";
    String ENROLL_DT = "KEY_ENROLL_DT";
    /**
     * KEY_FLG is also the value of WC0100JsonKey.FLG, so both constants refer to one key.
     */
    String FLG = "KEY_FLG";
    String TITLE = "KEY_TITLE";
    /**
     * START_DATE and BEGIN_DATE hold different strings, so they are two separate keys and cannot
     * stand in for each other.
     */
    String START_DATE = "KEY_START_DATE";
    String BEGIN_DATE = "KEY_BEGIN_DATE";
    String END_DATE = "KEY_END_DATE";
    String ACT_NO = "KEY_ACT_NO";
    String ACT_TITLE = "KEY_ACT_TITLE";
    String ACT_CONTENT = "KEY_ACT_CONTENT";
    String FILTER_TYPE = "KEY_FILTER_TYPE";
    String FILTER_BEGIN = "KEY_FILTER_BEGIN";
    String FILTER_END = "KEY_FILTER_END";
    String BEGIN_TIME = "KEY_BEGIN_TIME";
    String MAJOR_ID = "KEY_MAJOR_ID";
    String MAJOR_NM = "KEY_MAJOR_NM";
    String OTHER_ID = "KEY_OTHER_ID";
    String IN_SCH_ID = "KEY_IN_SCH_ID";
    String MAIN_DEPT = "KEY_MAIN_DEPT";
    /**
     * The deadline is kept as a separate date key and time key, in the same way as BEGIN_DATE and
     * BEGIN_TIME.
     */
    String ENROLL_DEADLINE_DATE = "KEY_ENROLL_DEADLINE_DATE";
    String ENROLL_DEADLINE_TIME = "KEY_ENROLL_DEADLINE_TIME";
    String PERSON_LIMIT = "KEY_PERSON_LIMIT";
    String WF_STATUS = "KEY_WF_STATUS";
    String SIGN_UP_STATUS = "KEY_SIGN_UP_STATUS";
    String ORDER_TYPE = "KEY_ORDER_TYPE";
	
}
