/*
 * Holds a compact resource summary for paged and related-resource lists: id, title, two storage
 * paths, file type id, three counts and size.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

/**
 * The count and size fields are strings, so sorting by them needs parsing; null means unset.
 */
public class Wc0070ResInfoDto2 implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 资源ID **/
    public String resId;
    /** 资源标题 **/
    public String resTitle;
    /** 移动端保存路径 **/
    public String mobileSavePath;
    /** 资源路径 **/
    public String savePath;
    /** 资源文件型号 **/
    public String resFileTypeId;
    /** 点赞次数 **/
    public String praiseTimes;
    /** 浏览次数 **/
    public String viewTimes;
    /** 讨论次数 **/
    public String discussTimes;
    /** 资源大小 **/
    public String resSize;

}
