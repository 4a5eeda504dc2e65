/*
 * Serializable row for one language skill; language, read-write ability, listen-speak ability and
 * certificate each come as a category field plus a sub field, with a string sequence number.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 语言经历Dto WS0030专用
 * 
 */
public class Ws0030ResumeLanguageDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 语言名称
	 */
	public String langCtg;

	/**
	 * 读写能力
	 */
	public String rwAbilityCtg;

	/**
	 * 听说能力
	 */
	public String lsAbilityCtg;

	/**
	 * 语言名称子
	 */
	public String lang;

	/**
	 * 读写能力子
	 */
	public String rwAbility;

	/**
	 * 听说能力子
	 */
	public String lsAbility;
	
	/**
	 * 等级证书
	 */
	public String mstDegreeCtg;

	/**
	 * 等级证书子
	 */
	public String mstDegree;

	/**
	 * 序号
	 */
	public String seqNo;

	

}
