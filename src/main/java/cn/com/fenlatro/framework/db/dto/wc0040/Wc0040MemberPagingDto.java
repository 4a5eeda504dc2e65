/*
 * Serializable page of Wc0040MemberManagerDto rows with the same noData, totalPageNo and
 * detailDtoList fields as the Wc0030 paging DTOs.
 */
package cn.com.fenlatro.framework.db.dto.wc0040;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 活动成员审核页面一览分页
 */
public class Wc0040MemberPagingDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String noData;
    public int totalPageNo;
    public List<Wc0040MemberManagerDto> detailDtoList;
}
