/*
 * Stand-in for the ShareSDK (Mob) Android SDK, which no public registry serves:
 * the QQ share platform. Only what this app (util/ShareUtil) calls.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
