/*
 * Two-digit module function codes, kept as strings.
 */
package cn.com.fenlatro.xiaoqi.constants;

public interface SchAppFunctionId {
    /** 资源模块 */
    String RES = "03";
    /** 课程管理 */
    String COURSE = "04";
}
