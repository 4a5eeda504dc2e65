/*
 * Pairs a courseId with a classId under a schId, plus delFlg and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchCourseClass implements Serializable {
    private static final long serialVersionUID = 1L;

    public String classId;
    public String schId;
    public String delFlg;
    public String courseId;
    public String updaterId;
    public String updateDt;
    public String createrId;
    public String createDt;

}
