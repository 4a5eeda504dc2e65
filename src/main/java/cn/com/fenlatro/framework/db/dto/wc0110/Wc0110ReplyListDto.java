/*
 * Describes one reply with an Integer replyId and replyComment, plus the same photoPathS, userId
 * and createDt fields that Wc0110DiscussListDto has.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;

public class Wc0110ReplyListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 回复ID
     */
    public Integer replyId;
    /**
     * 头像路径
     */
    public String photoPathS;
    /**
     * 姓名
     */
    public String userId;
    /**
     * 回复信息
     */
    public String replyComment;
    /**
     * 留言时间
     */
    public String createDt;
}
