/*
 * Loads a properties file from the classpath under "resource/", optionally with a locale suffix on
 * its name, and returns it as a Properties subclass. The two-argument getInstance only builds the
 * suffixed name and delegates to the one-argument form, and getProperty gives an empty string
 * instead of null for absent keys.
 */
package cn.com.fenlatro.xiaoqi.util;

import cn.com.fenlatro.webservice.common.constants.WsConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesConfig extends Properties implements WsConst {
    private static final long serialVersionUID = 1L;

    /**
     * Builds the resource name from path, so "msg" becomes "resource/msg.properties"; no exception
     * escapes, because any failure while loading is swallowed.
     */
    public static PropertiesConfig getInstance(String path) {

        StringBuilder sbPath = new StringBuilder();
        sbPath.append("resource/").append(path).append(".properties");

        PropertiesConfig pro = null;
        InputStream is = null;

        try {
            is = PropertiesConfig.class.getClassLoader().getResourceAsStream(sbPath.toString());
            // The instance is created before load, so if the resource is missing (null stream) or
            // unreadable, an empty PropertiesConfig is returned rather than null.
            pro = new PropertiesConfig();
            pro.load(is);
        } catch (Exception e) {
        } finally {
            // The stream is closed in finally whether or not loading succeeded; a close failure is
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return pro;
    }

    public static PropertiesConfig getInstance(String path, String localeId) {

        // Example: path "msg" with localeId "zh_CN" becomes "msg_zh_CN", then
        // "resource/msg_zh_CN.properties"; an empty localeId adds no suffix.
        StringBuilder sbPath = new StringBuilder(path);
        if (!StringUtil.isEmpty(localeId)) {
            sbPath.append("_").append(localeId);
        }

        return getInstance(sbPath.toString());
    }

    /**
     * 
     * 重写getProperty方法，键不存在时返回空字符串
     * 
     * @param key
     * @return String
     */
    @Override
    public String getProperty(String key) {

        String value = super.getProperty(key) == null ? "" : super.getProperty(key);

        return value;
    }
}
