/*
 * Serializable page of Wc0040WkActDto rows with its totalPageNo, which defaults to 0, and a noData
 * marker, as in the other paging DTOs.
 */
package cn.com.fenlatro.framework.db.dto.wc0040;

import java.io.Serializable;
import java.util.List;

public class Wc0040WkActPagingDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public int totalPageNo;//总页数

    public String noData;//无数据标志

    public List<Wc0040WkActDto> detailDtoList;//获取数据List
}
