/*
 * Serializable row shared by several list views. It holds post fields such as title, description,
 * upvote count and author, plus reply fields, circle and enrollment counters, and latest-post tcr
 * fields.
 */
package cn.com.fenlatro.framework.db.dto.wc0030;

import java.io.Serializable;

/**
 * @Description: 通用一览dto
 */
public class Wc0030CircleChatDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String inSchId;

    public String title;

    public String description;

    /**
     * upvote and cnt are Integer, while respTimes, revGoodTimes and enrollPersonCnt are strings,
     * so using the latter as numbers needs parsing and a null check.
     */
    public Integer upvote; //点赞数

    public String photoPathS;//缩略图片

    public String userId;//发帖人ID

    public String userName;//发贴人姓名

    /**
     * crateDate and crateTime are separate fields from createDate below, so mapping code must
     * target the exact name.
     */
    public String crateDate;//创建日期

    public String crateTime;//创建时间

    public String respId;//回复ID

    public String circleId;

    public String respTimes;

    public String adoptFlg;

    public String delFlg;//删除FLG

    public String createId;

    public String createName;

    public String createDate;

    public String revGoodTimes;

    public String replyContent;//回复内容

    public String enrollPersonCnt;//已报名人数

    public String myPraise;

    public String tcrInSchId;

    public String tcrUserName;//最新发帖人姓名

    public String tcrrCont;//最新内容

    public String tcrrCreateDt;//最新发帖时间

    public String respContent;

    public String respCreateDt;

    public Integer cnt;
}
