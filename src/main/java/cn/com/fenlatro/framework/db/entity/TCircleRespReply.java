/*
 * Holds one reply with an Integer replyId, the respId and circleId of the TCircleResp it answers,
 * and the same school, class, major and department fields. It also carries the user name, the
 * reply text and audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * 圈子回应回复
 */
public class TCircleRespReply implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 圈子回应回复ID
     */
    public Integer replyId;
    /**
     * 圈子回应ID
     */
    public Integer respId;
    /**
     * 学校
     */
    public String schId;
    /**
     * 专业id
     */
    public String majorId;
    /**
     * 班级
     */
    public String classId;
    /**
     * inSchId mirrors the field of the same name on TCircleResp and, like it, has no description.
     */
    public String inSchId;
    /**
     * 部门id
     */
    public String deptId;
    /**
     * 圈子ID
     */
    public Integer circleId;
    /**
     * 用户姓名
     */
    public String userNm;
    /**
     * 回复内容
     */
    public String replyContent;
    /**
     * 创建者ID
     */
    public String createrId;
    /**
     * 创建日期
     */
    public String createDt;
    /**
     * 更新者ID
     */
    public String updaterId;
    /**
     * 更新日期
     */
    public String updateDt;
    /**
     * 删除标志
     */
    public String delFlg;
}
