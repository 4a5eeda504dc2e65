/*
 * Key strings for the current user's user, class, major, department, school and identity values,
 * plus the two-digit role codes in Identity.
 */
package cn.com.fenlatro.xiaoqi.constants;

public interface SchConst {
    /** 用户id */
    String USERID = "KEY_USER_ID";
    /** 班级id */
    String CLASSID = "KEY_CLASS_ID";
    /** 专业id */
    String MAJORID = "KEY_MAJOR_ID";
    /** 系部id */
    String DEPTID = "KEY_DEPT_ID";

    String SCH_NM = "XQ_SCH_NM";

    /**
     * SCH_ID and IN_SCH_ID are separate keys, so they hold separate values.
     */
    String SCH_ID = "XQ_SCH_ID";
    /** 学校id */
    String IN_SCH_ID = "XQ_IN_SCH_ID";
    /** 用户身份 */
    String IDENTITY = "XQ_IDENTITY";

    /**
     * 用户身份定义
     */
    public interface Identity {
        /** 学生 */
        String STU = "01";
        /** 教师 */
        String TEA = "02";
        /** 企业 */
        String EMP = "03";
        /** 兼职教师 */
        String PT_TEA = "04";
        /** 管理员 */
        String ADMIN = "09";
    }

}
