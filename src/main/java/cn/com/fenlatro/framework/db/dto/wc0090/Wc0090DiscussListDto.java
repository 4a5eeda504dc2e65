/*
 * Holds one course comment row: its id, author name, avatar path, creation time, text, and like
 * and reply counts.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * The counts are strings, so parse them before any arithmetic, and an unset count is null, not
 * zero. The time field is named creatDt, while Wc0070ResDiscussDto uses createDt.
 */
public class Wc0090DiscussListDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;

    /**
     课程评论的id
     **/
    public String discussId;

    /**
     发表评论的人的姓名
     **/
    public String name;

    /**
     和姓名对应的头像的路径
     **/
    public String photoPathS;

    /**
     发表评论的时间
     **/
    public String creatDt;

    /**
     发表评论的内容
     **/
    public String comment;

    /**
     点赞的次数
     **/
    public String praiseCnt;

    /**
     回复的个数
     **/
    public String replyCnt;

}
