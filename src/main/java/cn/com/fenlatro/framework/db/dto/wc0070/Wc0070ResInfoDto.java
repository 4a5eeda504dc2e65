/*
 * Holds one resource summary for list views: id, title, description, mobile path, file type code,
 * school, usage counts, size, avatar path and attachment id.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

/**
 * All fields are strings, including the counts and resSize, so numeric comparison needs parsing,
 * with null or empty values handled first. Wc0070ResInfoDto2 carries a smaller set and uses
 * resFileTypeId instead of resFileType.
 */
public class Wc0070ResInfoDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 资源编号 **/
    public String resId;
    /** 资源标题 **/
    public String resTitle;
    /** 资源简介 **/
    public String resExplain;
    /** 移动端保存路径 **/
    public String mobileSavePath;
    /** 文件类型的code值 **/
    public String resFileType;
    /** 学校名 **/
    public String inSchNm;
    /** 学校编号 **/
    public String inSchId;
    /** 点赞次数 **/
    public String praiseTimes;
    /** 收藏次数 **/
    public String collectTimes;
    /** 浏览次数 **/
    public String viewTimes;
    /** 资源大小 **/
    public String resSize;
    /** 头像 **/
    public String photoPath;
    /** 资源附件ID **/
    public String resTypeId;
    /** 讨论次数 **/
    public String discussTimes;
    /** 下载次数 **/
    public String dlTimes;

}
