/*
 * Wraps one page of replies: the Wc0070ReplyInfoDto rows, the total page count and a noData
 * message.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;
import java.util.List;

/**
 * totalPageNo reads 0 when unset; the list and the message read null.
 */
public class Wc0070ReplyInfo4PageDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 回复评论及个人信息 **/
    public List<Wc0070ReplyInfoDto> detailDtoList;
    /** 检索分页信息 **/
    public int totalPageNo;
    /** 无记录信息 **/
    public String noData;

}
