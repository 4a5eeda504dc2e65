/*
 * Groups twelve string constants, each implicitly public static final as an interface field, and
 * every value is the camel-case form of its constant's name.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

/**
 * LoginJsonKey
 */
public interface WC0010JsonKey {
	String MOBILE_PHONE_NO = "mobilePhoneNo";
	String PASSWORD = "password";
	String LOGIN_OS = "loginOs";
	String LOGIN_DEVICE_TYPE = "loginDeviceType";
	String LOGIN_DEVICE_NO = "loginDeviceNo";
	String AUTO_LOGIN_FLG = "autoLoginFlg";
	String SCH_ID = "schId";
	String SCH_NM ="schNm";
	String CLASS_ID = "classId";
	String CMP_ID = "cmpId";
	String EMP_ID = "empId";
	String IN_SCH_ID = "inSchId";
}
