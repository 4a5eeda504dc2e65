/*
 * Serializable wrapper around one subCd string; the user DTOs hold lists of it in functionIdList.
 */
package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;

/**
 * @Description: 用户权限
 */
public class UserFunctionId implements Serializable{

    private static final long serialVersionUID = 1L;

    public String subCd;
}
