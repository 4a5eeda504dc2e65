/*
 * Holds one school course: courseId and courseNm, status and attribute category codes, a
 * niceCourseFlg, cover image path, reference site, survey and intro texts, a name and inSchId, and
 * audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchCourse implements Serializable {
    private static final long serialVersionUID = 1L;
    public String courseStatusCtg;
    public String schId;
    public String courseNm;
    public String courseAttrCtg;
    public String delFlg;
    public String name;
    public String courseId;
    public String updateDt;
    public String updaterId;
    public String coverImgPath;
    public String inSchId;
    public String referWebsite;
    public String courseSurvey;
    public String createrId;
    public String niceCourseFlg;
    public String createDt;
    public String courseIntro;

}
