/*
 * Static string helpers that treat null as a normal input rather than a failure: comparisons,
 * emptiness checks, joining, splitting, file-name extraction and left zero-padding.
 */
package cn.com.fenlatro.xiaoqi.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtil {

    /** 密码规则：6~16位的英文字母或数字 */
    private static final String PASSWORD_PATTERN = "^[A-Za-z0-9]{6,16}$";

    private StringUtil() {
    }

    /**
     * 两个字符串是否相等（都为null时也相等）
     */
    public static boolean isEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 两个字符串是否相等（忽略大小写，都为null时也相等）
     */
    public static boolean isEqualsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /**
     * 是否为null或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否为null、空字符串或只含空白
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否为null或只含空白（包括全角空格）
     */
    public static boolean isNullOrSpace(String str) {
        // String.trim() removes only characters up to U+0020, so the full-width space is turned
        // into an ASCII space first.
        return str == null || str.replace('\u3000', ' ').trim().length() == 0;
    }

    /**
     * 连接字符串，null当作空字符串
     */
    public static String getJoinString(String... strs) {
        StringBuilder sb = new StringBuilder();
        if (strs != null) {
            for (String str : strs) {
                if (str != null) {
                    sb.append(str);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 检查密码格式：6~16位的英文字母或数字
     */
    public static boolean checkPass(String pwd) {
        // matches() must cover the whole string, so 5 or 17 characters, or any symbol, fail.
        return pwd != null && pwd.matches(PASSWORD_PATTERN);
    }

    /**
     * 按分隔符拆分字符串
     *
     * @param str       字符串
     * @param separator 分隔符（非正则）
     * @return 拆分后的列表，str为null时为空列表
     */
    public static List<String> toList(String str, String separator) {
        List<String> list = new ArrayList<String>();
        if (str == null) {
            return list;
        }
        int start = 0;
        int index;
        // An empty or null separator skips the loop and returns the whole string as one element.
        // Otherwise "a,,b" with "," gives ["a", "", "b"], and a trailing separator adds a final
        // "".
        while (!isEmpty(separator) && (index = str.indexOf(separator, start)) >= 0) {
            list.add(str.substring(start, index));
            start = index + separator.length();
        }
        list.add(str.substring(start));
        return list;
    }

    /**
     * 从路径或URL中取得文件名（最后一个"/"之后的部分）
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no '/', lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 在字符串左侧补0至指定长度
     *
     * @param str    字符串
     * @param length 长度
     */
    public static String appendZero(String str, int length) {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        // Strings already at or over the length are returned unchanged, never cut. For example,
        // ("7", 3) gives "007".
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
