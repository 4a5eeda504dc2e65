package cn.com.fenlatro.xiaoqi.stu.dto.ws0020;

import cn.com.fenlatro.framework.db.entity.TSchWaActApprover;
import cn.com.fenlatro.framework.db.entity.TSchWaActAttach;
import cn.com.fenlatro.framework.db.entity.TSchWaActNoticer;

import java.io.Serializable;
import java.util.List;

/**
 * 请假工作流程Dto WS0020专用
 * 
 */
public class Ws0020LeaveWorkFlowDto implements Serializable {

	/** UID */
	private static final long serialVersionUID = 1L;

	/** 请假详细信息 */
	public Ws0020LeaveInfoDto leaveDto;

	/** 请假图片 */
	public List<TSchWaActAttach> imgList;

	/** 审批人 */
	public List<TSchWaActApprover> approverList;

	/** 知会人 */
	public List<TSchWaActNoticer> noticerList;

	/** 处理历史流程 */
	public List<Ws0020HandleHis> hisList;

}
