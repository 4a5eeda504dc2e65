/*
 * Holds one response tied to a circleId and placed by school, inSchId, class, major and
 * department. It also carries the author name, the content, Integer upvote and review counts, and
 * audit fields.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * 圈子回应
 */
public class TCircleResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 圈子回应ID
     */
    public Integer respId;
    /**
     * 圈子ID
     */
    public Integer circleId;
    /**
     * 学校
     */
    public String schId;
    /**
     * inSchId is a separate field from schId; TCircleRespReply carries the same pair.
     */
    public String inSchId;
    /**
     * 班级
     */
    public String classId;
    /**
     * 专业id
     */
    public String majorId;
    /**
     * 部门id
     */
    public String deptId;
    /**
     * 提问者姓名
     */
    public String userNm;
    /**
     * 圈子回应信息
     */
    public String respContent;
    /**
     * 点赞数
     */
    public Integer upvote;
    /**
     * 回应好评数
     */
    public Integer revGoodTimes;
    /**
     * 回应评点数
     */
    public Integer revPoint;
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
