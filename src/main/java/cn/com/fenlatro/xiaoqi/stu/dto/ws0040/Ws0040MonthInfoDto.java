/*
 * Holds one monthly report in the same flat shape as the daily and weekly report holders. It has
 * ids with display names, the report text and file name, emp* and tea* review blocks, and audit
 * columns. It differs in being keyed by the prcMonth string and in carrying workBeginTime and
 * workEndTime strings. Every value is a String except the two Integer star counts, which stay null
 * until set.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;

public class Ws0040MonthInfoDto implements Serializable {
    /**
     * An explicit version id keeps serialization compatibility from hinging on the exact field
     * list, so fields can be added without changing it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * rptId
     */
    public String rptId;

    /**
     * schId
     */
    public String schId;

    /**
     * 学校名称
     */
    public String schNm;

    /**
     * rptFileNm
     */
    public String rptFileNm;

    /**
     * stuId
     */
    public String stuId;

    /**
     * 实习生名称
     */
    public String stuNm;
    
    /**
     * teaId
     */
    public String teaId;

    /**
     * 校内教师名称
     */
    public String teaNm;

    /**
     * cmpId
     */
    public String cmpId;

    /**
     * 合作单位名称
     */
    public String cmpNm;

    /**
     * empId
     */
    public String empId;

    /**
     * 企业导师名称
     */
    public String empNm;

    /**
     * rptContent
     */
    public String rptContent;

    /**
     * empConfirmDt
     */
    public String empConfirmDt;

    /**
     * empConfirmFlg
     */
    public String empConfirmFlg;

    /**
     * empJudgeStarCnt
     */
    public Integer empJudgeStarCnt;

    /**
     * empRemark
     */
    public String empRemark;

    /**
     * teaConfirmDt
     */
    public String teaConfirmDt;

    /**
     * 申请起始时间
     */
    public String workBeginTime;

    /**
     * 申请终了时间
     */
    public String workEndTime;

    /**
     * teaConfirmFlg
     */
    public String teaConfirmFlg;

    /**
     * teaJudgeStarCnt
     */
    public Integer teaJudgeStarCnt;

    /**
     * teaRemark
     */
    public String teaRemark;

    /**
     * prcMonth
     */
    public String prcMonth;

    /**
     * delFlg
     */
    public String delFlg;

    /**
     * createDt
     */
    public String createDt;

    /**
     * createrId
     */
    public String createrId;

    /**
     * updateDt
     */
    public String updateDt;

    /**
     * updaterId
     */
    public String updaterId;
   
	
	
	
	
}
