/*
 * Serializable record of one handling step: status text and id, time, handler name and remarks,
 * all kept as strings.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0020;

import java.io.Serializable;

/**
 * 处理流程Dto WS0020专用
 * 
 */
public class Ws0020HandleHis implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 状态 */
	public String wfStatus;

	/** 状态id */
	public String wfStatusId;

	/** 时间 */
	public String execDt;

	/** 處理人 */
	public String authInSchNm;

	/** 备注 */
	public String remarks;
}
