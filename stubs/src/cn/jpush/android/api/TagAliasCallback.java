/*
 * Stand-in for the JPush (极光推送) Android SDK, which no public registry serves:
 * the callback that JPushInterface.setTags answers. Only what this app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success
     * @param alias        the alias (not used by this app, always null here)
     * @param tags         the tags now set
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
