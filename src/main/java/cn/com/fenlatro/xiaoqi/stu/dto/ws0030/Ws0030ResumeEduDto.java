/*
 * Serializable row for one education entry: start and end year-months, school, major, and the
 * degree split across two string fields.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 教育经历Dto WS0030专用
 * 
 */
public class Ws0030ResumeEduDto implements Serializable {
	

	private static final long serialVersionUID = 1L;

	/**
	 * 起始年月
	 */
	public String startYm;

	/**
	 * 截止年月
	 */
	public String endYm;

	/**
	 * 学校名
	 */
	public String schNm;


	/**
	 * 专业名
	 */
	public String majorNm;

	/**
	 * 学位子
	 */
	public String subNm;

	/**
	 * 学位
	 */
	public String degreesCtg;

}
