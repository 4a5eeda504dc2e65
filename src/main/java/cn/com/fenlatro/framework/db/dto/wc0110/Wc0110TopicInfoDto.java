/*
 * Combines a company's logo, name and profile, a topic's cover and description, a channel's name
 * and description, a photo path and name, and a list of Wc0110ResListDto resources in one object.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;
import java.util.List;

public class Wc0110TopicInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 公司LOGO
     */
    public String logoImgPath;
    /**
     * 公司名称
     */
    public String cmpNm;
    /**
     * 公司简介
     */
    public String profile;
    /**
     * 专题封面
     */
    public String coverPicPath;
    /**
     * 专题介绍
     */
    public String topicDescrption;

    /**
     * 频道名称
     */
    public String speSubNm;
    /**
     * 频道介绍
     */
    public String descrption;

    /**
     * 专题资源列表
     */
    public List<Wc0110ResListDto> resList;

    /**
     * 照片地址
     */
    public String photoPath;
    /**
     * 姓名
     */
    public String name;
}
