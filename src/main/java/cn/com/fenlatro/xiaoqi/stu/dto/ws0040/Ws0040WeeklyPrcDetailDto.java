/*
 * Bundles one weekly report's header with its attached report files and picture or video files,
 * each held as a list of framework entity rows.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import cn.com.fenlatro.framework.db.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.framework.db.entity.TSchExtPrcRptFile;

import java.io.Serializable;
import java.util.List;

public class Ws0040WeeklyPrcDetailDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public Ws0040WeekInfoDto ws0040WeekInfoDto;

    public List<TSchExtPrcRptFile> fileList;

    public List<TSchExtPrcPicVideoFile> picList;
}
