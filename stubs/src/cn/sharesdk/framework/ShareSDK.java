/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * the entry point. Only what this app (util/ShareUtil) calls. It hands out the
 * stand-in platforms and remembers the last share so that it can be checked.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static String                sLastPlatform;
    private static Platform.ShareParams  sLastParams;

    private ShareSDK() {
    }

    /** Initializes the SDK (nothing to set up here). */
    public static void initSDK(Context context) {
    }

    /** The platform of that NAME, or null if unknown. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
        sLastPlatform = platform.getName();
        sLastParams = params;
    }

    /** Name of the platform last shared to, or null. */
    public static synchronized String getLastSharePlatform() {
        return sLastPlatform;
    }

    /** Params of the last share, or null. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return sLastParams;
    }
}
