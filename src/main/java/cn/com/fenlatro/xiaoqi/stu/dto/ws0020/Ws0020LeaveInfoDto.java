package cn.com.fenlatro.xiaoqi.stu.dto.ws0020;

import java.io.Serializable;

/**
 * 请假信息Dto WS0020专用
 * 
 */
public class Ws0020LeaveInfoDto implements Serializable {

	/** UID */
	private static final long serialVersionUID = 1L;

	/** 请假类型 */
	public String stuLeaveCtg;

	/** 请假类型id */
	public String stuLeaveCtgId;

	/** 请假是否可以取消 */
	public String canCancelFlg;

	/** 请假是否可以重新申请 */
	public String canReApplyFlg;

	/** 请假原因 */
	public String leaReason;

	/** 请假申请日期 */
	public String applyDt;

	/** 工作流NO */
	public String wfNo;

	/** 工作流标题 */
	public String wfTitle;

	/** 工作流状态 */
	public String wfStatus;

	/** 工作流状态id */
	public String wfStatusId;

	/** 开始年月日 */
	public String beginYmd;
	
	/** 开始時分 */
	public String beginHm;
	
	/** 结束年月日 */
	public String endYmd;
	
	/** 结束時分 */
	public String endHm;

}
