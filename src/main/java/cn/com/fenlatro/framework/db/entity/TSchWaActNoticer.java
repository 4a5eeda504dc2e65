/*
 * Serializable holder linking a wfNo to a dept, post, class and inSch entry, each as an id with
 * its name, plus delete flag and creator and updater columns.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class TSchWaActNoticer implements Serializable {
	private static final long serialVersionUID = 1L;
	public String schId;
	public String wfNo;
	public String deptId;
	public String deptNm;
	public String postId;
	public String postNm;
	public String classId;
	public String classNm;
	public String inSchId;
	public String inSchNm;
	public String delFlg;
	public String createrId;
	public String createDt;
	public String updaterId;
	public String updateDt;

}
