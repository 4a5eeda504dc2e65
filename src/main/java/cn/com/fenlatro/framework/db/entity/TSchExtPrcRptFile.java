/*
 * Holds one report file, numbered by rptId and an Integer rptFileSeqNo as in
 * TSchExtPrcPicVideoFile, with its file name and path.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchExtPrcRptFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer rptFileSeqNo;
    public String delFlg;
    public String rptId;
    public String rptFileNm;
    public String updateDt;
    public String updaterId;
    public String schId;
    public String createrId;
    public String createDt;
    public String rptFilePath;
}
