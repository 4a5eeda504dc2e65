/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * the 微信好友 (WeChat friends) share platform. Only what this app (util/ShareUtil) calls.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
