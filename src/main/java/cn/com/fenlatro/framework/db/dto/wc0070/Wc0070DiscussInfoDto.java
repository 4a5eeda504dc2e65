/*
 * Wraps one page of discussion results: the Wc0070ResDiscussDto rows, the total page count and a
 * noData message.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;
import java.util.List;

/**
 * totalPageNo reads 0 when unset, and noData stays null unless set.
 */
public class Wc0070DiscussInfoDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 评论及个人信息 **/
    public List<Wc0070ResDiscussDto> detailDtoList;
    /** 检索分页信息 **/
    public int totalPageNo;
    /** 无记录信息 **/
    public String noData;

}
