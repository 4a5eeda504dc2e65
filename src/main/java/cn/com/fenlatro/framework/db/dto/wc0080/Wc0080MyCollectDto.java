/*
 * Holds one collected item of a user's collection list: its id, name, three dates, collect type
 * code and owning company.
 */
package cn.com.fenlatro.framework.db.dto.wc0080;

import java.io.Serializable;

/**
 * Dates are plain strings with no format enforced here. collectType is a string code compared by
 * value, not an enum.
 */
public class Wc0080MyCollectDto implements Serializable {
    /**
     * Fixed at 1, so the serialization version check stays the same when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     *  id   主键
     **/
    public String id;
    /**
     *  名字
     **/
    public String name;
    /**
     *  收藏的日期   t_usr_collect_log表中的使用日期
     **/
    public String collectDate;
    /**
     *  截止日期
     **/
    public String endDate;
    /**
     *  发布日期
     **/
    public String releaseDate;
    /**
     *  收藏类型  '1'代表视频，'2'代表文件，'3'代表课件，'4'代表作业
     **/
    public String collectType;
    /**
     *  所属企业
     **/
    public String cmpNm;
    /**
     *  所属企业id
     **/
    public String cmpId;
}
