/*
 * Wraps one page of results: an untyped detail list, the total page count and a no-more-data flag.
 */
package cn.com.fenlatro.webservice.common.dto;

import java.io.Serializable;
import java.util.List;

public class WsPageDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public String noData; //数据是否取尽
    public int totalPageNo;
    public List<?> detailDtoList;
}
