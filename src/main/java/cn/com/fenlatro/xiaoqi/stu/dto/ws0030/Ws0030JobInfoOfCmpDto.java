package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 公司招聘岗位Dto WS0030专用
 * 
 */
public class Ws0030JobInfoOfCmpDto implements Serializable {

	/**
	 * OverDueFlg holds "0" or "1" as text. Field names are part of the serialized form, so
	 * renaming one breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;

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

	/** 是否已经结束 0:否 1:是 */
	public String OverDueFlg;

	/** 岗位id */
	public String jobId;
	
	/** 公司名 */
	public String cmpNm;
}
