/*
 * Holds five String method-name constants for user info, password and photo operations; the value
 * of GET_TEA_INFO also appears in WC0060Method.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

public interface WC0020Method {

    /**
     * 获取教师信息
     */
    String GET_TEA_INFO = "getTeaInfo";

    /**
     * 获取学生信息
     */
    String GET_STU_INFO = "getStuInfo";

    /**
     * 更新用户信息
     */
    String UPDATE_USER_INFO = "updateUserInfo";

    /**
     * 修改密码
     */
    String MODIFY_PWD = "modifyPwd";

    /**
     * 上传头像
     */
    String UPLOAD_PHOTO = "uploadPhoto";
}
