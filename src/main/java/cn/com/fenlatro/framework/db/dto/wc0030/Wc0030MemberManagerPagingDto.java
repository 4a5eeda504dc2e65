/*
 * Page of Wc0030MemberManagerDto rows with an int totalPageNo, which defaults to 0, and a noData
 * marker string.
 */
package cn.com.fenlatro.framework.db.dto.wc0030;

import java.util.List;

public class Wc0030MemberManagerPagingDto {

    private static final long serialVersionUID = 1L;

    public int totalPageNo;//总页数
    public String noData;//无数据标志
    public List<Wc0030MemberManagerDto> detailDtoList;//获取数据List
}
