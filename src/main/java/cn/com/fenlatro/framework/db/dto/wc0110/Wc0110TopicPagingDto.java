/*
 * Pairs one page of Wc0110SchEmpTopicDto entries with an int totalPageNo that reads 0 until set.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;
import java.util.List;

public class Wc0110TopicPagingDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public int totalPageNo;
    public List<Wc0110SchEmpTopicDto> detailDtoList;
}
