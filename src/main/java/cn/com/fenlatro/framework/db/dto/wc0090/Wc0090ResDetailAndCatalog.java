/*
 * Pairs one resource's detail with a list of catalog entries, so a single object carries both.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;
import java.util.List;

/**
 * Both fields start null and are set independently.
 */
public class Wc0090ResDetailAndCatalog implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;

    /**
     视频详情
     **/
    public Wc0090ResDetailDto resDto;
    /**
     * 目录列表
     **/
    public List<Wc0090DutyListDto> catalogList;
}
