/*
 * Holds one resource library entry: category and type ids and names, title, file type, three save
 * paths, size, download, discussion, recommend and public flags, approval data, source details,
 * upload data and audit fields. resId is a Long, while the Wc0110 resource DTOs use Integer.
 * sortNo is an Integer, so it reads null rather than 0 when unset.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

/**
 * 资源库设置
 */
public class MResLib implements Serializable {
    /**
     * The version id stays 1L, so adding a field keeps older serialized copies readable, with the
     * new field left null. Changing a field's type makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 资源类别id
     */
    public String resClsId;
    /**
     * 资源大分类
     */
    public String resClsNm;

    /**
     * 资源id
     */
    public Long resId;
    /**
     * 资源类型
     */
    public String resTypeId;
    /**
     * 资源小分类
     */
    public String resTypeNm;
    /**
     * 资源标题
     */
    public String resTitle;
    /**
     * 资源分类区分
     */
    public String resFileType;
    /**
     * 保存路径
     */
    public String savePath;
    /**
     * 手机端保存路径
     */
    public String mobileSavePath;
    /**
     * PC端路径
     */
    public String pcSavePath;
    /**
     * 资源大小
     */
    public String resSize;
    /**
     * 可否下载
     */
    public String dlFlg;
    /**
     * 可否讨论
     */
    public String discussFlg;
    /**
     * 排序序列
     */
    public Integer sortNo;
    /**
     * 资源解释
     */
    public String resExplain;
    /**
     * 是否推荐
     */
    public String excellentFlg;
    /**
     * 上传位置区分
     */
    public String uplPosition;
    /**
     * 学校企业区分
     */
    public String schCmpCtg;
    /**
     * 上传区分
     */
    public String ulCtg;
    /**
     * 批准人id
     */
    public String approveUserId;
    /**
     * 是否公开
     */
    public String publicFlg;
    /**
     * 批准状态
     */
    public String approveStatus;
    /**
     * 批准时间
     */
    public String approveDt;
    /**
     * 资源来源
     */
    public String resFromCtg;
    /**
     * 资源出处
     */
    public String resFromExplain;
    /**
     * 上传日期
     */
    public String ulDt;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 外部超链接
     */
    public String simSoftUrl;
    /**
     * 创建者ID
     */
    public String createrId;
    /**
     * 创建日期
     */
    public String createDt;
    /**
     * 更新者ID
     */
    public String updaterId;
    /**
     * 更新日期
     */
    public String updateDt;
    /**
     * 删除标志
     */
    public String delFlg;
}
