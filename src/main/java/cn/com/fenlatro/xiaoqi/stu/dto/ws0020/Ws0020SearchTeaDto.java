package cn.com.fenlatro.xiaoqi.stu.dto.ws0020;

import java.io.Serializable;

/**
 * 姓名查询教师Dto WS0020专用
 * 
 */
public class Ws0020SearchTeaDto implements Serializable {

	/**
	 * Each ID travels with its name: teaId with name, deptId with deptNm, postId with postNm.
	 */
	private static final long serialVersionUID = 1L;

	/** 教师ID */
	public String teaId;

	/** 教师姓名 */
	public String name;

	/** 部门ID */
	public String deptId;

	/** 部门名 */
	public String deptNm;

	/** 岗位ID */
	public String postId;

	/** 岗位名 */
	public String postNm;

}
