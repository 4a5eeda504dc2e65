/*
 * Describes one discussion message as public fields; discussId, replyCnt and userCnt are Integer,
 * so they read null, not 0, until set.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;

public class Wc0110DiscussListDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 留言ID
     */
    public Integer discussId;
    /**
     * 头像路径
     */
    public String photoPathS;
    /**
     * 姓名
     */
    public String userId;
    /**
     * 回复数量
     */
    public Integer replyCnt;
    /**
     * 点赞数
     */
    public Integer userCnt;
    /**
     * 留言信息
     */
    public String comment;
    /**
     * 留言时间
     */
    public String createDt;
}
