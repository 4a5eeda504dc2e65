/*
 * Groups eight implicitly public static final string constants in camel case; USER_INFO_JSON alone
 * holds a value unlike its name, userInfoDto.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

/**
 * ChangeForgetPasswordJsonKey
 */
public interface WC0020JsonKey {
	String PIC_FILE_TYPE = "picFileType";
	String TEMP_FILE_PATH = "tempFilePath";
	String OLD_PWD = "oldPwd";
	String NEW_PWD = "newPwd";
	String DEPT_ID = "deptId";
	String PHOTO_NM = "photoNm";
	String PHOTO_BYTE_STRING="photoByteString";
	String USER_INFO_JSON = "userInfoDto";
}
