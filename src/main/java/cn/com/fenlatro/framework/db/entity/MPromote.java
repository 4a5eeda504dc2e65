/*
 * Holds one record with blockId, cdId, a file name and save path, a useDevice code, start and
 * finish date strings, and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MPromote implements Serializable {
    private static final long serialVersionUID = 1L;
    public String blockId;
    public String cdId;
    public String finishDate;
    public String createrId;
    public String delFlg;
    public String updateDt;
    public String updaterId;
    public String fileNm;
    public String savePath;
    public String startDate;
    public String useDevice;
    public String createDt;
}
