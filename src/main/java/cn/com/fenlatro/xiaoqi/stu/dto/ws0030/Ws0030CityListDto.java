/*
 * Serializable city entry holding its id, its name and the id of the province it belongs to.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 市id市名对应Dto WS0030专用
 * 
 */
public class Ws0030CityListDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 地区Id */
	public String cityId;
	/** 地区名 */
	public String city;

	/** 省市ID */
	public String provinceId;

}
