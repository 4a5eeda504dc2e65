/*
 * Serializable bundle of company info rows, that company's job rows, and an int job count set
 * independently of the list.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;
import java.util.List;

/**
 *  公司信息Dto WS0030专用
 */
public class Ws0030CmpDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 企业信息 */
	public List<Ws0030CmpInfoDto> ws0030CmpInfoDtoList;

	/** 企业的招聘岗位 */
	public List<Ws0030JobInfoOfCmpDto> ws0030JobInfoOfCmpDtoList;

	/** 企业招聘岗位数 */
	public int jobListCount;

}
