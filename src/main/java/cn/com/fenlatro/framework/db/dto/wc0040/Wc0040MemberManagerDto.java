package cn.com.fenlatro.framework.db.dto.wc0040;

import java.io.Serializable;

/**
 * @Description: 活动成员审核项目dto
 */
public class Wc0040MemberManagerDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String inSchId;//所属学校ID

    public String userNm;//姓名

    public String photoPathS;//照片小图片

    public String deptNm;//院系名称

    /**
     * classNm is the only field the wc0030 member DTO lacks.
     */
    public String classNm;//班级名称

    public String majorNm;//专业名称

    public String enrollDt;//报名日期

    /**
     * Flag held as a string; values are not checked.
     */
    public String approvalFlg;//审核标志
}
