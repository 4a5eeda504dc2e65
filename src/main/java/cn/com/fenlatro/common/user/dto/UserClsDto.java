/*
 * Serializable holder for one class's id and name with its department, major and enter year, all
 * public strings.
 */
package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;

/**
 * @Description: 班级dto
 */
public class UserClsDto implements Serializable {

    public String classId;

    public String classNm;

    public String deptId;

    public String deptNm;

    public String majorId;

    public String majorNm;

    public String enterYear;

}
