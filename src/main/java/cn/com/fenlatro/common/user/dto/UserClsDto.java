/*
 * Holds a class, its department and major IDs with names, and enterYear; it does not implement
 * Serializable.
 */
package cn.com.fenlatro.common.user.dto;

/**
 * @Description: 班级dto
 */
public class UserClsDto {

    public String classId;

    public String classNm;

    public String deptId;

    public String deptNm;

    public String majorId;

    public String majorNm;

    public String enterYear;

}
