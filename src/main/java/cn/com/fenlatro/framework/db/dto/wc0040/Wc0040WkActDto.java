/*
 * Serializable row for one activity. It holds the author, school and organizer, title and content,
 * begin, end and enrollment-deadline dates and times, personLimit and workflow flags, all public
 * and null until set.
 */
package cn.com.fenlatro.framework.db.dto.wc0040;

import java.io.Serializable;

/**
 * @Description: 内容列表dto
 */
public class Wc0040WkActDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String inSchId;//所属学校ID

    public String name;//发帖人姓名

    public Integer cont;//点赞数

    public String createDate;//发帖时间

    public String classNm;

    public String majorNm;

    public String photoPathS;//小图片

    public String actNo;//活动编号

    public String actTitle;//标题

    public String actCont;//内容

    public String actContent;

    public String adoptFlg;

    public String beginDate;

    public String beginTime;

    public String crInSchNm;

    public String createId;

    public String delFlg;

    public String deptNm;

    public String endDate;

    public String endTime;

    public String enrollDate;

    public String enrollDeadlineDate;

    public String enrollDeadlineTime;

    public String joinedInSchId;

    public String mobileNo;

    public String orgNm;

    /**
     * personLimit is an Integer, so an unset limit is null rather than 0; check for null before
     * comparing it with an enrollment count.
     */
    public Integer personLimit;

    public String schNm;

    public String userId;

    public String userNm;

    public String wfEndFlg;

    public String wfStatus;

}
