/*
 * Holds fourteen String method-name constants for circle listing, creation, membership, replies
 * and upvotes. The values are compile-time constants, so each referencing class gets the literal
 * copied in at build time and must be recompiled when a value changes.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * GET_MEMBER_LIST, DO_MEMBER_MANAGER and FIND_PLATFORM_FLG repeat in WC0040Method with equal
 * values; a class implementing both interfaces must qualify them, since a simple-name reference is
 * ambiguous.
 */
public interface WC0030Method {
    /**
     * 获取圈子内容
     */
    String SCREENING_CIRCLE = "screeningCircle";

    /**
     * 新增教师圈
     */
    String CREATE_CIRCLE = "createCircle";

    /**
     * 获取圈子会员管理
     */
    String GET_MEMBER_LIST = "getMemberList";

    /**
     * 会员管理
     */
    String DO_MEMBER_MANAGER = "doMemberManager";

    /**
     * 删除圈子
     */
    String DELETE_CIRCLE = "deleteCircle";

    /**
     * 点赞
     */
    String CLICK_UPVOTE = "clickUpvote";

    /**
     * 新增回复
     */
    String INSERT_RESP_REPLY = "insertRespReply";

    /**
     * 是否显示设置
     */
    String FIND_PLATFORM_FLG = "findPlatformFlg";

    /**
     * 判断是否加入圈子
     */
    String FIND_CIRCLE_DETAILED = "findCircleDetailed";

    /**
     * 申请加入圈子
     */
    String JOIN_IN_CIRCLE = "joinInCircle";

    /**
     * 查询圈子详情
     */
    String FIND_CIRCLE_CHAT = "findCircleChat";

    /**
     * 展示全部的圈子
     */
    String FIND_SHOW_ALL = "findShowAll";

    /**
     * 查询圈子回复
     */
    String FIND_CIRCLE_RELP = "findCircleRelp";

    /**
     * 新增教师圈[不需要年级等信息]
     */
    String INSERT_TEACHER_CIRCLE = "insertTeacherCircle";

}
