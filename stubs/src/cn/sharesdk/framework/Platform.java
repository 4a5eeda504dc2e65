/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * a share target. Only what this app (util/ShareUtil) calls. The real targets are
 * outside apps (QQ, WeChat) that are not available here, so share() only records
 * the share in ShareSDK (see ShareSDK.getLastSharePlatform / getLastShareParams).
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    /** Share type: a web page (url + title + image) */
    public static final int SHARE_WEBPAGE = 4;

    private final String mName;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Shares the given content on this platform. */
    public void share(ShareParams params) {
        ShareSDK.recordShare(this, params);
    }

    /** Content of one share; the setters keep their values by key. */
    public static class ShareParams {

        private final Map<String, Object> mValues = new HashMap<String, Object>();

        public void setShareType(int shareType) {
            mValues.put("shareType", shareType);
        }

        public void setTitle(String title) {
            mValues.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mValues.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mValues.put("text", text);
        }

        public void setUrl(String url) {
            mValues.put("url", url);
        }

        public void setSite(String site) {
            mValues.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mValues.put("siteUrl", siteUrl);
        }

        public void setImageData(Bitmap imageData) {
            mValues.put("imageData", imageData);
        }

        /** Value set by the setter of that name ("title", "url", "shareType"...), or null. */
        public Object get(String key) {
            return mValues.get(key);
        }
    }
}
