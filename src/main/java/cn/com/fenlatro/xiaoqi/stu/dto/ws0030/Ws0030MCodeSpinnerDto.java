/*
 * Serializable code and display-name pair, stored as the subCd and subNm strings.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 主页复选框Dto WS0030专用
 * 
 */
public class Ws0030MCodeSpinnerDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分类子 */
	public String subCd;

	/** 分类子名 */
	public String subNm;

}
