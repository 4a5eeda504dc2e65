/*
 * Holds seven String method-name constants for collecting, collect and download lists, and their
 * deletion.
 */
package cn.com.fenlatro.xiaoqi.constants.web_method;

/**
 * Being compile-time constants, the values are copied into callers at build time, so changing one
 * needs every caller rebuilt.
 */
public interface WC0080Method {
    /**
     * 马上去看
     */
    String DO_COURSES_COLLECT = "doCoursesCollect";

    /**
     * 观课收藏
     */
    String DO_COLLECT = "doCollect";

    /**
     * 获取观课收藏列表
     */
    String GET_MY_COLLECT_LIST = "getMyCollectList";

    /**
     * 获取观课下载列表
     */
    String GET_MY_DOWN_LIST = "getMyDownList";

    /**
     * 观课批量删除收藏
     */
    String DELETE_MY_COLL = "deleteMyColl";

    /**
     * 观课按照资源id批量删除收藏
     */
    String DELETE_ALL_MY_COLL = "deleteAllMyColl";

    /**
     * 观课下载删除
     */
    String DELETE_MY_DOWN = "deleteMyDown";
}
