/*
 * Holds one recommended course: id, name, cover path and its TSchCourseClass records.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import cn.com.fenlatro.framework.db.entity.TSchCourseClass;

import java.io.Serializable;
import java.util.List;

/**
 * Has fewer fields than Wc0090HomeCourseDto, with no counts or teacher name. tSchCourseClassList
 * stays null until assigned.
 */
public class Wc0090ProCourseDto implements Serializable {
    /**
     * serialVersionUID
     **/
    private static final long serialVersionUID = 1L;

    /**
     * 课程id
     **/
    public String courseId;

    /**
     * 课程名称
     **/
    public String courseNm;

    /**
     * 封面的路径
     **/
    public String coverImgPath;

    /**
     * 课程教师信息
     **/
    public List<TSchCourseClass> tSchCourseClassList;
}
