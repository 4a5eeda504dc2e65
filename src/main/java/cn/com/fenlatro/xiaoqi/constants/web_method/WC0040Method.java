/*
 * Holds twelve String method-name constants for activities: listing, creating, updating, deleting,
 * joining, filtering and detail lookup.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * Three constants share names and values with WC0030Method, so an equals check on the value alone
 * cannot tell which interface it came from.
 */
public interface WC0040Method {
    /**
     * 显示全部的活动信息
     */
    String FIND_ALL_ACTIVITY = "findAllActivity";

    /**
     * 删除圈子活动
     */
    String DELETE_ACT = "deleteAct";

    /**
     * 新增活动
     */
    String CREATE_ACTIVITY = "createActivity";

    /***获取圈子会员管理*/
    String GET_MEMBER_LIST = "getMemberList";

    /**
     * 会员管理
     */
    String DO_MEMBER_MANAGER = "doMemberManager";

    /***查找活动参加人数*/
    String FIND_JOIN_PEOPLE = "findJoinPeople";

    /*****加入活动*/
    String JOIN_ACTIVITY = "joinActivity";


    /**判断是否参加圈子活动*/
    String IS_JOINED_ACTIVITY ="isJoinedactivity";

    /**活动详情*/
    String ACTIVITY_DETAILED ="activityDetailed";

    /**活动筛选*/
    String SCREEN ="screen";

    /**是否教师*/
    String FIND_PLATFORM_FLG = "findPlatformFlg";

    /**更新活动*/
    String UPDATE_ACTIVITY ="updateActivity";
}
