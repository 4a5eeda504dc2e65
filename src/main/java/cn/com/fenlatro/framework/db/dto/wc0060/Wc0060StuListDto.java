/*
 * Holds one student row of a class list: class name, student name, student id and a photo path
 * string.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * All four fields are public strings that start null.
 */
public class Wc0060StuListDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     班级名称
     **/
    public String classNm;
    /**
     学生名
     **/
    public String name;
    /**
     学生ID
     **/
    public String stuId;
    /**
     照片
     **/
    public String photoPathS;
}
