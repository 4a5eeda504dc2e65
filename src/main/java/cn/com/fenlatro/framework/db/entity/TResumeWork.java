/*
 * Holds one work-history entry of a resume, numbered by an Integer seqNo under resumeId, with the
 * company name, start and end year-month strings, job and two class ids and names, and a
 * description.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TResumeWork implements Serializable {
    private static final long serialVersionUID = 1L;
    public String cls1Nm;
    public String cls2Nm;
    public String endYm;
    public String startYm;
    public String cls1Id;
    public String updateDt;
    public String updaterId;
    public String jobNm;
    public Integer seqNo;
    public String delFlg;
    public String createDt;
    public String workCmpNm;
    public String jobId;
    public String resumeId;
    public String cls2Id;
    public String createrId;
    public String workDepict;

}
