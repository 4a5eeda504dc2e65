/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * the QQ空间 (QZone) share platform. Only what this app (util/ShareUtil) calls.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
