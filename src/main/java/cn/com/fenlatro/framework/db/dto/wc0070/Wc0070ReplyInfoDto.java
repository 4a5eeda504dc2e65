/*
 * Holds one reply to a comment: author name, creation time as a string, two avatar paths and the
 * reply text.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

/**
 * schPhotoPath and cmpPhotoPath are separate fields. Nothing here picks between them or requires
 * either one to be set.
 */
public class Wc0070ReplyInfoDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 姓名 **/
    public String name;
    /** 评论时间 **/
    public String createDt;
    /** 学校头像 **/
    public String schPhotoPath;
    /** 企业头像 **/
    public String cmpPhotoPath;
    /** 回复评论 **/
    public String replyComment;

}
