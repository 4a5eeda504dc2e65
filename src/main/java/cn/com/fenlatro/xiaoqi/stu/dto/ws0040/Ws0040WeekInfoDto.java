package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;

public class Ws0040WeekInfoDto implements Serializable {
    /**
     * Fixed version id so that adding fields does not by itself change the serialized class
     * identity.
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
     * Enterprise-side confirmation date, kept as a String like every other date here.
     */
    public String empConfirmDt;

    /**
     * empConfirmFlg
     */
    public String empConfirmFlg;

    /**
     * 实习生评审星星数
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
     * teaConfirmFlg
     */
    public String teaConfirmFlg;

    /**
     * 实习生评审星星数
     */
    public Integer teaJudgeStarCnt;

    /**
     * teaRemark
     */
    public String teaRemark;

    /**
     * prcYear
     */
    public String prcYear;

    /**
     * prcWeek
     */
    public Integer prcWeek;

    /**
     * beginDate
     */
    public String beginDate;

    /**
     * endDate
     */
    public String endDate;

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
