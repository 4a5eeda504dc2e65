/*
 * Pairs a page of Wc0100QueInfoDto rows with totalPageNo, which stays 0 until set.
 */
package cn.com.fenlatro.framework.db.dto.wc0100;

import java.io.Serializable;
import java.util.List;

public class Wc0100QuePagingDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /*
     * Page返回
     */
    public int totalPageNo;
    public List<Wc0100QueInfoDto> detailDtoList;
    public String noData;
}
