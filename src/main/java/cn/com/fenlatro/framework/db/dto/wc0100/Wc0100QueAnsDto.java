/*
 * Holds one question-and-answer entry in three public String fields; seqNo is text here, unlike
 * the Integer seqNo of Wc0100QueInfoDto.
 */
package cn.com.fenlatro.framework.db.dto.wc0100;

import java.io.Serializable;

public class Wc0100QueAnsDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 序号
     */
    public String seqNo;
    /**
     * 问题段落信息
     */
    public String queCtg;
    /**
     * 问答信息
     */
    public String queAns;
}
