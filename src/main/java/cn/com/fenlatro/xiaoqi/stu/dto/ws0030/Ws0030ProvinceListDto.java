/*
 * Serializable province entry pairing an id with its name; city entries refer back to it through
 * provinceId.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 省Id省名对应Dto WS0030专用
 * 
 */
public class Ws0030ProvinceListDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 省市ID */
	public String provinceId;
	/** 省市名 */
	public String province;

}
