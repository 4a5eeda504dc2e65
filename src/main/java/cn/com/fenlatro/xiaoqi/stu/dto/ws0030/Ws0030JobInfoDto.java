package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 工作信息Dto WS0030专用
 * 
 */
public class Ws0030JobInfoDto implements Serializable {

	/**
	 * browseTimes and scount are strings, so numeric comparison needs parsing first.
	 */
	private static final long serialVersionUID = 1L;

	/** schid */
	public String schId;

	/** 公司id */
	public String cmpId;

	/** 公司名 */
	public String cmpNm;

	/** 岗位id */
	public String jobId;

	/** 岗位名称 */
	public String jobNm;

	/** 发布时间 */
	public String releaseDate;

	/** 截至时间 */
	public String endDate;

	/** 浏览人数 */
	public String browseTimes;

	/** 收到简历数 */
	public String scount;

}
