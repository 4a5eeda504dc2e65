/*
 * Holds one picture or video file of a report, numbered by rptId and an Integer rptFileSeqNo, with
 * its file name, save and thumbnail paths and a videoFlg string.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchExtPrcPicVideoFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public String schId;
    public String fileName;
    public String delFlg;
    public String videoFlg;
    public String updateDt;
    public String rptId;
    public String updaterId;
    public String thumbPath;
    public String createrId;
    public String createDt;
    public String savePath;
    public Integer rptFileSeqNo;

}
