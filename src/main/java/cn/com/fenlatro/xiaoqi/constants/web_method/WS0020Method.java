package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * 请假
 */
public interface WS0020Method {

    /**
     * 初始化教师信息
     */
    String INIT_TEA_INFO = "initTeaInfo";

    /**
     * 初始化请假基础信息
     */
    String INIT_LEAVE_INFO = "initLeaveInfo";

    /**
     * 申请请假[写入请假信息]
     */
    String SET_LEAVE_INFO = "setLeaveInfo";

    /**
     * 更新请假信息
     */
    String UPDATE_LEAVE_INFO = "updateLeaveInfo";

    /**
     * 删除图片
     */
    String DEL_IMAGE = "delImage";

    /**
     * 获取请假记录详情
     */
    String GET_LEAVE_DETAIL_INFO = "getLeaveDetailInfo";

    /**
     * 取消请假申请
     */
    String CANCEL_LEAVE_APPLY = "cancelLeaveApply";

    /**
     * 获取请假种类列表
     */
    String GET_LEAVE_TYPE_INFO = "getLeaveTypeInfo";

    /**
     * 获取留言部分列表
     */
    String GET_REMARK_INFO = "getRemarkInfo";
}
