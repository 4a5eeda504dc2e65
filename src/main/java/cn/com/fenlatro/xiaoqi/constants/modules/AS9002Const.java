/*
 * Holds the search category labels, their flags "0" to "2", and a search intent key with the same
 * text as AS003xConst.INTENT_KEY_SEARCH.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

/**
 * 搜索画面 共通变量定义
 */
public interface AS9002Const {
    // 课程，资源，工作
    String COURSE = "课程";
    String RESOURSE = "资源";
    String JOB = "工作";
    String COURSE_FLG = "0";
    String RESOURSE_FLG = "1";
    String JOB_FLG = "2";
    String INTENT_KEY_SEARCH = "intentKeySearch";
}
