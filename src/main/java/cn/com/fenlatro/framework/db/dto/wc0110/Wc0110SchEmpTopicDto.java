/*
 * Describes one topic entry with its id, cover path, kind code, channel name and description;
 * every field is a String, the kind code included.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;

public class Wc0110SchEmpTopicDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 专题id
     */
    public String specTopicId;
    /**
     * 专题封面名称
     */
    public String coverPicPath;
    /**
     * 专题种别区分：1:课程专题 2:会议专题 3:活动专题 4:备选项目1 5:备选项目2
     */
    public String stopicKbn;
    /**
     * 专题频道
     */
    public String speSubNm;
    /**
     * 专辑介绍
     */
    public String descrption;
}
