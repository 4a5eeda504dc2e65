/*
 * Carries the option lists and size limits that a resource-upload form needs before an upload.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Each list holds string-to-string maps whose keys are set by whatever code fills them.
 * ulMaxFileSize and ulMaxImgSize are strings, so any limit check must parse them.
 */
public class Wc0070ResUploadPreparedDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 课程列表 **/
    public List<Map<String, String>> courseList;
    /** 专业列表 **/
    public List<Map<String, String>> majorList;
    /** 来源列表 **/
    public List<Map<String, String>> resFromList;
    /** 上传文件最大值 **/
    public String ulMaxFileSize;
    /** 上传图片最大值 **/
    public String ulMaxImgSize;

}
