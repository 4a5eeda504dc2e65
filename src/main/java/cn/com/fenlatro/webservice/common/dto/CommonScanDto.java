/*
 * Carries one scanned asset record as public serializable string fields: asset ids and name,
 * purchase date, school id and name, and room name.
 */
package cn.com.fenlatro.webservice.common.dto;

import java.io.Serializable;

public class CommonScanDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** ASSET_MNG_ID */
    public String assetMngId;
    /** 物品ID */
    public String assetId;
    /** 物品名称 */
    public String assetNm;
    /** 购买日期 */
    public String purchaseDt;
    /** 学校ID */
    public String schId;
    /** 学校名 */
    public String schNm;
    /** 教室名 */
    public String traRoomNm;
}
