/*
 * Describes one resource: title, cover and save paths, intro text, download and discussion flags,
 * and Integer counters for praise, collections, views, downloads and discussions.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;

public class Wc0110ResInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * resId is Integer while MResLib.resId is Long, so copying from MResLib needs a narrowing
     * conversion, and an id above 2147483647 does not fit.
     */
    public Integer resId;
    /**
     * 标题
     */
    public String resTitle;
    /**
     * 封面路径
     */
    public String photoPath;
    /**
     * 点赞数量
     */
    public Integer praiseTimes;
    /**
     * 分离介绍信息
     */
    public String comment;
    /**
     * 保存路径
     */
    public String savePath;
    /**
     * 可否下载
     */
    public String dlFlg;
    /**
     * 收藏数量
     */
    public Integer collectTimes;
    /**
     * 阅读数量
     */
    public Integer viewTimes;
    /**
     * 下载数量
     */
    public Integer dlTimes;
    /**
     * 学校ID
     */
    public String inSchId;
    /**
     * 可否讨论
     */
    public String discussFlg;
    /**
     * 讨论数量
     */
    public Integer discussTimes;

    /**
     * 讨论时间
     */
    public String discussDt;
}
