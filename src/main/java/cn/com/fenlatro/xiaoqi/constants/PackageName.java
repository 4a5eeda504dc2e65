/*
 * Holds fully qualified class-name strings for app screens, grouped by package: 12 student screens
 * under bis.stu, 16 teacher screens under bis.tea, and two classes under util. Because PackageName
 * is an interface, every field is implicitly public static final. Each name is made of a package
 * path and a class name, so a class that is renamed or moved has to be updated here by hand, or
 * the string points nowhere.
 */
package cn.com.fenlatro.xiaoqi.constants;

public interface PackageName {
    /**
     * Student screens: the AS prefix and the bis.stu package go together.
     */
    String AS0010 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0010";
    String AS0020 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0020";
    String AS0021 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0021";
    String AS0030 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0030";
    String AS0031 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0031";
    String AS0032 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0032";
    String AS0033 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0033";
    String AS0034 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0034";
    String AS0040 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0040";
    String AS0041 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0041";
    String AS0042 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0042";
    String AS0043 = "cn.com.fenlatro.xiaoqi.bis.stu.AS0043";

    /**
     * Teacher screens: the AT prefix and the bis.tea package go together.
     */
    String AT0010 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0010";
    String AT0020 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0020";
    String AT0021 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0021";
    String AT0022 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0022";
    String AT0030 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0030";
    String AT0040 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0040";
    String AT0041 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0041";
    String AT0042 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0042";
    String AT0043 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0043";
    String AT0044 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0044";
    String AT0045 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0045";
    String AT0046 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0046";
    String AT0047 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0047";
    String AT0048 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0048";
    String AT0050 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0050";
    String AT0051 = "cn.com.fenlatro.xiaoqi.bis.tea.AT0051";

    /**
     * These two point to util classes rather than screens.
     */
    String TEA_TEMP = "cn.com.fenlatro.xiaoqi.util.TeaTemp";
    String STU_TEMP = "cn.com.fenlatro.xiaoqi.util.StuTemp";
}
