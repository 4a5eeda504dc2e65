/*
 * Groups nineteen implicitly public static final string constants, nearly all with camel-case
 * values.
 */
package cn.com.fenlatro.xiaoqi.constants.json_key;

public interface WS0020JsonKey {
	String BEGIN_DATE = "beginDate";
	String END_DATE = "endDate";
	String BEGIN_TIME = "beginTime";
	String END_TIME = "endTime";
	String LEAVE_DTO = "leaveDto";
	String VERSION_ID = "versionId";
	String WF_NO = "wfNo";
	String LEAVE_TITLE = "leaveTitle";
	String LEAVE_REASON = "leaveReason";
	String APPR_NOTI_FLG = "apprNotiFlg";
	/**
	 * STU_NAME alone uses an underscore, stu_name, so that exact spelling must be kept wherever
	 * this key is compared, because string matching is case- and character-exact.
	 */
	String STU_NAME = "stu_name";
	String CLASS_NM = "classNm";
	String COMMAND = "command";
	String IDENTITY = "identity";
	String PATH="path";
	String CLS_ID = "clsId";
	
	String DEPT_ID = "deptId";
	String DEPT_NM = "deptNm";
	String TEA_NM = "teaNm";
}
