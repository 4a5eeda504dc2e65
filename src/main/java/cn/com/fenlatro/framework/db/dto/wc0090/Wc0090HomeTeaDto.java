/*
 * Holds a teacher summary for a course home view: id, name, avatar path, title, school name and
 * course introduction.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * All six fields are strings with no constraints. courseIntro sits here beside the teacher data.
 */
public class Wc0090HomeTeaDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     老师id
     **/
    public String teaId;
    /**
     老师名字
     **/
    public String teaNm;
    /**
     老师的头像
     **/
    public String photoPathS;
    /**
     老师的职称
     **/
    public String profTechNm;
    /**
     学校名字
     **/
    public String schNm;
    /**
     课程得介绍
     **/
    public String courseIntro;

}
