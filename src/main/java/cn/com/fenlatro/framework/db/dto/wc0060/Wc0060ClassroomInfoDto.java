/*
 * Describes one classroom for display: its location names, area, capacity, floor, equipment flags
 * and free-text remarks.
 */
package cn.com.fenlatro.framework.db.dto.wc0060;

import java.io.Serializable;

/**
 * The numeric fields are primitives, so an unset acreage, containPersons or atFloorNo reads 0, not
 * null, and cannot be told apart from a real zero. The equipment flags are strings, and their
 * values are not checked here.
 */
public class Wc0060ClassroomInfoDto implements Serializable {
    /**
     * serialVersionUID
     **/
    private static final long serialVersionUID = 1L;
    /**
     * 教室名称
     **/
    public String roomNm;
    /**
     * 区域名称
     **/
    public String areaNm;
    /**
     * 建筑名称
     **/
    public String buildingNm;
    /**
     * 面积
     **/
    public double acreage;
    /**
     * 容纳人数
     **/
    public int containPersons;
    /**
     * 所在楼层
     **/
    public int atFloorNo;
    /**
     *  是否有计算机
     **/
    public String computerFlg;
    /**
     * TV
     **/
    public String tvFlg;
    /**
     * 是否有投影仪
     **/
    public String projectionMacFlg;
    /**
     * 其他设备
     **/
    public String otherDevice;
    /**
     * 是否可以上网
     **/
    public String networkFlg;
    /**
     * 说明
     **/
    public String remark;
    /**
     * 教室类型（其他）
     **/
    public String roomType;
   }
