package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 *  公司信息Dto WS0030专用
 */
public class Ws0030CmpInfoDto implements Serializable {

	/**
	 * Every field is a String and may be null. The logo is held as a path, not as image data.
	 */
	private static final long serialVersionUID = 1L;

	/** 公司名 */
	public String cmpNm;

	/** 省市名 */
	public String provinceNm;

	/** 地区名 */
	public String cityNm;
	/** 公司类型 */
	public String cmpKind;

	/** 公司规模 */
	public String cmpScale;
	/** 行业类型 */
	public String industryType;

	/** 公司简介 */
	public String profile;
	/** 公司住所 */
	public String address;

	/** 公司邮编 */
	public String zipCode;
	/** 公司电话 */
	public String phoneNo;
	/** 公司传真 */
	public String faxNo;

	/** 公司主页地址 */
	public String homepage;
	/** 公司邮箱 */
	public String EMail;
	/** 公司LOGO */
	public String logoImgPath;

}
