/*
 * Serializable pair of a role id and role name as public strings.
 */
package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;

/**
 * @Description: 用户角色dto
 */
public class UserRoleDto implements Serializable {

    public String roleId;

    public String roleNm;

}
