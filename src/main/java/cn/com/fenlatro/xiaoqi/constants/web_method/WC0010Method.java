/*
 * Groups five String constants whose values are lower camelCase method names for SMS code, school
 * login and password operations; interface fields are implicitly public static final.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WC0010Method {

    /**
     * 获取手机验证码
     */
    String GET_SMS_CODE = "getSmsCode";

    /**
     * 初始化学校登录信息
     */
    String INIT_SCH = "initSch";

    /**
     * 通过学校确认登录[学生]
     */
    String LOGIN_BY_SCH_STU = "loginBySchStu";

    /**
     * 通过学校确认登录[教师]
     */
    String LOGIN_BY_SCH_TEA = "loginBySchTea";

    /**
     * 设置新密码
     */
    String SET_NEW_PASSWORD = "setNewPassword";

}
