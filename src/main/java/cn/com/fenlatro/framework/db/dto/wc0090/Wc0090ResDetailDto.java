/*
 * Holds the detail of one resource for a viewing page. It carries identity, title, description,
 * cover and storage paths, usage counts, like, collect, discuss and download flags, and a download
 * file name.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * The counts and flags are strings, so compare praiseFlg and collectFlg with equals, not ==.
 * discussFlg and dlFlg have no documented set of values. Any unset flag is null rather than "0".
 */
public class Wc0090ResDetailDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /**
     资源id
     **/
    public String resId;
    /**
     资源的标题名称
     **/
    public String resTitle;
    /**
     资源的文件类型id
     **/
    public String resFileTypeId;
    /**
     资源的简介内容
     **/
    public String resExplain;
    /**
     视频的封面
     **/
    public String thumbPath;
    /**
     存储文件的路径
     **/
    public String savePath;
    /**
     移动端的文件保存路径
     **/
    public String mobileSavePath;
    /**
     点赞的次数
     **/
    public String praiseTimes;
    /**
     收藏的次数
     **/
    public String collectTimes;
    /**
     浏览的次数
     **/
    public String viewTimes;
    /**
     下载的次数
     **/
    public String dlTimes;
    /**
     * 是否点赞 1代表点赞，0代表没有点赞
     **/
    public String praiseFlg;
    /**
     *是否收藏 1代表收藏了，0代表没有收藏
     **/
    public String collectFlg;
    /**
     * 是否讨论
     **/
    public String discussFlg;
    /**
     * 是否下载
     **/
    public String dlFlg;
    /**
     * 下载的文件名称
     **/
    public String  fileName;


}
