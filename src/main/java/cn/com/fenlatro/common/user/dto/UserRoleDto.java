/*
 * Role ID and name pair, listed in the user DTOs' userRoleDtoList; it does not implement
 * Serializable.
 */
package cn.com.fenlatro.common.user.dto;

/**
 * @Description: 用户角色dto
 */
public class UserRoleDto {

    public String roleId;

    public String roleNm;

}
