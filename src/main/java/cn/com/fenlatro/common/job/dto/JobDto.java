package cn.com.fenlatro.common.job.dto;

import java.io.Serializable;

/**
 * @Description: 岗位dto
 */
public class JobDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String cmpId;        //已投递企业id
    public String cmpNm;        //已投递企业名称

    public String jobId;        //已投递岗位id
    public String jobNm;        //已投递岗位名称

    /**
     * Integer, so no resume is null rather than 0.
     */
    public Integer resumeId;    //简历id
    /**
     * Same as the boolean default, so an unset object reads as not sent.
     */
    public boolean sendedFlg = false;    //投递状态

    public String jobType;      //岗位类别ID
    public String jobTypeNm;    //岗位类别名称

    public String workPlace;    //工作地点
    /**
     * Each of these IDs pairs with an Nm field below that holds its name.
     */
    public String langCtg;      //语言ID
    public String langLevel;    //语言水平ID
    public String eduCtg;       //学历ID
    public String salaryCtg;    //薪资水平ID

    public String langCtgNm;    //语言名称
    public String langLevelNm;  //语言水平名称
    public String eduCtgNm;     //学历名称
    public String salaryCtgNm;  //薪资水平名称

    public String releaseDate;  //岗位发布时间
    public String refreshDate;  //最新刷新时间
    public String endDate;      //截止日期

    public String workJobId;    //岗位对应工作id
    public String workJobNm;    //岗位对应工作名称

    public String jobDescribe;  //岗位描述

}
