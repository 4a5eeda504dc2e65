/*
 * Serializable holder pairing recommended course entities with promotion entities.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0010;

import cn.com.fenlatro.framework.db.entity.MPromote;
import cn.com.fenlatro.framework.db.entity.TSchCourse;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐Dto WS0010专用
 * 
 */
public class Ws0010RecCoursePromoteDto implements Serializable {

	/** UID */
	private static final long serialVersionUID = 1L;
	/** 推荐课程数据List */
	public List<TSchCourse> tSchCourseList;
	/** 广告数据List */
	public List<MPromote> mPrpmoteList;
	/**
	 * Static, so shared by all instances and skipped by default serialization; starts as "0".
	 */
	public static String temp = "0";

}
