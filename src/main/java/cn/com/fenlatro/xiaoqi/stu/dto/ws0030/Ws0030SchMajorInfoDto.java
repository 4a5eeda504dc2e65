/*
 * Serializable pair of a school name and a major name, both plain strings.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 学校、专业名对应Dto WS0030专用
 * 
 */
public class Ws0030SchMajorInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 学校名 */
	public String schNm;

	/** 专业名 */
	public String majorNm;
}
