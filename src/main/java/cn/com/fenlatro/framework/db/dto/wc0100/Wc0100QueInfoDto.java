/*
 * Gathers a question with its item, answer and count fields, start and end date strings, and
 * school, department, major and class ids into one flat object with public fields and no
 * behaviour.
 */
package cn.com.fenlatro.framework.db.dto.wc0100;

import java.io.Serializable;

public class Wc0100QueInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public String inSchId;
    public String mustAnswerFlg;
    public String itemContent;
    public String queTitle;
    public String queId;
    public String startDt;
    public Integer itemSeqNo;
    public String queExplain;
    public Integer queCount;
    public String schId;
    public String queCtg;
    public String endDt;
    /**
     * seqNo, itemSeqNo, queCount and allCount are Integer, so an unset value is null, and unboxing
     * it into an int throws NullPointerException.
     */
    public Integer seqNo;
    public Integer allCount;
    public String itemAnsNo;
    public String question;
    /* 部门ID */
    public String deptId;

    /* 专业ID */
    public String majorId;

    /* 班级ID */
    public String classId;
    
    /**
     * pageNumber is text, so a caller paging by number must parse it; Integer.parseInt on null or
     * an empty string throws NumberFormatException.
     */
    public String pageNumber;
    public String completeFlg;
}
