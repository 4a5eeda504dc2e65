/*
 * Serializable student profile. It holds school, identity, department, major, year, term and class
 * IDs with names, photo paths in several sizes, an update date and upload size limits. It also
 * nests permission and role lists and a third-party key object. Every field is public and may be
 * null, and the lists may also be empty, so callers must check both before use.
 */
package cn.com.fenlatro.common.user.dto;

import cn.com.fenlatro.framework.db.entity.MThirdServiceKeyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 学生相关dto
 */
public class UserStuDto implements Serializable{

    private static final long serialVersionUID = 1L;
    // 学校ID
    public String schId;

    // 连接学校
    public String inSchId;

    public String schNm;

    // 用户ID
    public String userId;

    // 身份
    public String identity;

    public String name;

    public String sexKind;

    public String sexKindNm;

    public String deptId;

    public String deptNm;

    public String majorId;

    public String majorNm;

    /**
     * schYear and termId are strings here, while CourseDto holds termId as an Integer, so copying
     * between them needs conversion.
     */
    public String schYear;

    public String schYearNm;

    public String termId;

    public String termNm;

    public String classId;

    public String classNm;

    // app端token
    public String appTokenKey;

    // 头像小图路径
    public String photoPathS;

    // 头像中图路径
    public String photoPathM;

    public String photoPath;

    public String photoPathSrc;

    // 更新日期
    public String updateDt;

    // 权限一览
    public List<UserFunctionId> functionIdList;

    // 用户角色dto
    public List<UserRoleDto> userRoleDtoList;

    // 第三方开发用token key
    public MThirdServiceKeyInfo mThirdServiceKeyInfo;

    // 是否离校
    public String leftSchFlg;

    // 上传文件最大大小
    public String ulMaxFileSize;

    // 上传图片最大大小
    public String ulMaxImgSize;

    public String enterSchYear;



}
