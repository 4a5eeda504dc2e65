/*
 * Holds one entry of a user's download list: resource id, title, save path, size and time of use.
 */
package cn.com.fenlatro.framework.db.dto.wc0080;

import java.io.Serializable;

/**
 * resId is an Integer rather than a String, so it reads null when unset and needs conversion
 * before it is matched against string ids.
 */
public class Wc0080MyDownloadDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     资源id
     **/
    public Integer resId;
    /**
     资源标题
     **/
    public String  resTitle;
    /**
     保存路径
     **/
    public String savePath;
    /**
     资源大小
     **/
    public String fileSize;
    /**
     使用时间
     **/
    public String usedDt;

}
