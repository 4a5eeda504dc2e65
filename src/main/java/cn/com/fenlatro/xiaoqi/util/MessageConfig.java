/*
 * Caches a single PropertiesConfig for "message" on the first call; later calls return it
 * unchanged, so a language passed after the first call has no effect.
 */
package cn.com.fenlatro.xiaoqi.util;

/**
 * 信息配置文件加载器，读取properties文件
 */
public class MessageConfig {
    private static PropertiesConfig propConfig = null;
    public static PropertiesConfig getInstance(final String language) {
        if (propConfig == null) {
            propConfig = PropertiesConfig.getInstance("message", language);
        }
        return propConfig;
    }
    public static PropertiesConfig getInstance() {
        if (propConfig == null) {
            propConfig = PropertiesConfig.getInstance("message");
        }
        return propConfig;
    }
}
