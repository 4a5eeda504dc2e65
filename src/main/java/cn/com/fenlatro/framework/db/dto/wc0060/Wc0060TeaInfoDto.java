/*
 * Holds a teacher's profile for display: degree, department, education, graduated school, photo
 * path, post, professional field, specialty and technical title.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * Every field is a plain string with no format or range checks. famousTea is a string rather than
 * a boolean, so its set of values is set by whatever code fills it.
 */
public class Wc0060TeaInfoDto implements Serializable {

    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     学位
     **/
    public String degree;
    /**
     所属部门
     **/
    public String deptNm;
    /**
     学历
     **/
    public String education;
    /**
     著名老师
     **/
    public String famousTea;
    /**
     毕业院校
     **/
    public String graduatedSch;
    /**
     照片
     **/
    public String photoPathS;
    /**
     岗位
     **/
    public String postNm;
    /**
     专业领域
     **/
    public String profField;
    /**
     专长
     **/
    public String specialty;
    /**
     职称
     **/
    public String technical;

}
