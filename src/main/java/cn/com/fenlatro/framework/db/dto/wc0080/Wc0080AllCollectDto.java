/*
 * Wraps one page of a user's collected items: the total page count, the Wc0080MyCollectDto rows
 * and a noData message.
 */
package cn.com.fenlatro.framework.db.dto.wc0080;

import java.io.Serializable;
import java.util.List;

/**
 * When unset, totalPageNo reads 0 and the list and message read null.
 */
public class Wc0080AllCollectDto implements Serializable {
    /**
     *  serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     *  总页数
     **/
    public int totalPageNo;
    /**
     *  放进的是一个list集合
     **/
    public List<Wc0080MyCollectDto> detailDtoList;
    /**
     *  无数据
     **/
    public String noData;
}
