package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 取得招聘信息详细信息Dto WS0030专用
 * 
 */
public class Ws0030GetJobInfoDetailDto implements Serializable {

	/**
	 * collectFlg and sendedFlg hold "0" or "1" as text. recruitCnt is the only int and defaults to
	 * 0, while counts such as scount and browseTimes stay strings.
	 */
	private static final long serialVersionUID = 1L;

	/** 公司类型 */
	public String cmpType;

	/** 公司规模 */
	public String cmpScale;

	/** 公司网址 */
	public String homepage;

	/** 工作岗位名称 */
	public String jobNm;

	/** 省市名 */
	public String province;

	/** 地区名 */
	public String city;

	/** 发布时间 */
	public String releaseDate;

	/** 截至时间 */
	public String endDate;

	/** 收到简历数 */
	public String scount;

	/** 是否已经收藏 0:未收藏 1:已经收藏 */
	public String collectFlg;

	/** 是否已经递交简历 0:未投递 1:已经投递 */
	public String sendedFlg;

	/** 浏览人数 */
	public String browseTimes;

	/** 工作岗位类型 */
	public String jobType;

	/** 工作岗位描述 */
	public String jobDescribe;

	/** 招聘人数 */
	public int recruitCnt;

	/** 学历 */
	public String edu;

	/** 薪水 */
	public String salary;

	/** 语言要求 */
	public String languageType;

	/** 详细地址 */
	public String address;
}
