/*
 * Holds one comment on a resource: its id, author name, avatar path, time, text, and like and
 * reply counts.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

/**
 * agreeCount and replyCount are strings, so parse them before any arithmetic or numeric sorting.
 * An unset count is null, not 0.
 */
public class Wc0070ResDiscussDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 评论表主键ID **/
    public String discussId;
    /** 姓名 **/
    public String name;
    /** 头像 **/
    public String photoPath;
    /** 评论时间 **/
    public String createDt;
    /** 评论内容 **/
    public String comment;
    /** 点赞次数 **/
    public String agreeCount;
    /** 回复次数 **/
    public String replyCount;

}
