package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import java.io.Serializable;

/**
 * 简历主要信息Dto WS0030专用
 * 
 */
public class Ws0030ResumeDto implements Serializable {

	/**
	 * Choice fields come in pairs, a plain field and its Ctg counterpart, as with jobWanted and
	 * jobWantedCtg. Dates such as birthday and workStart are plain strings with no format enforced
	 * here.
	 */
	private static final long serialVersionUID = 1L;

	/** 姓名 */
	public String name;

	/** 性别 */
	public String gender;

	/** 是否允许公开 */
	public String showPrcFlg;
	
	/** 参加工作时间 */
	public String workStart;

	/** 参加工作时间 (子) */
	public String workStartCtg;


	/** 简历id */
	public String resumeId;
	
	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 手机号
	 */
	public String mobileNo;
	/**
	 * 邮箱
	 */
	public String eMail;
	/**
	 * 求职岗位
	 */
	public String jobWanted;

	/**
	 * 求职岗位(子)
	 */
	public String jobWantedCtg;
	
	/**
	 * 工作性质
	 */
	public String jobNature;
	
	/**
	 * 工作性质(子)
	 */
	public String jobNatureCtg;
	/**
	 * 期望工资
	 */
	public String hopeSalary;
	
	/**
	 * 期望工资(子)
	 */
	public String hopeSalaryCtg;
	
	/**
	 * 照片地址
	 */
	public String photoPathS;
	
	/**
	 * 户口省市ID
	 */
	public String hukouProvinceId;
	
	/**
	 * 户口省市
	 */
	public String hukouProvinceNm;
	
	/**
	 * 户口城市ID
	 */
	public String hukouCityId;
	
	/**
	 * 户口城市
	 */
	public String hukouCityNm;
	
	/**
	 * 现居住地省市ID
	 */
	public String domicileProvinceId;
	
	/**
	 * 现居住地省市
	 */
	public String domicileProvinceNm;
	
	/**
	 * 现居住地城市ID
	 */
	public String domicileCityId;
	
	/**
	 * 现居住地城市
	 */
	public String domicileCityNm;
	
	/**
	 * 电话
	 */
	public String phoneNo;
	
	/**
	 * 专业
	 */
	public String majorNm;
	
	/**
	 * 系所名
	 */
	public String deptNm;

	/**
	 * 自我评价
	 */
	public String evaluation;
	
}
