/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * the 微信朋友圈 (WeChat moments) share platform. Only what this app (util/ShareUtil) calls.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
