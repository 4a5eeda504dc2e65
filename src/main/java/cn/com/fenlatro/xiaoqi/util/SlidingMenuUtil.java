/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.fenlatro.xiaoqi.util;

public class SlidingMenuUtil {
}
