/*
 * Stand-in for the JPush (极光推送) Android SDK, which no public registry serves.
 * Only what this app calls. There is no push server here: setTags keeps the tags
 * locally, and deliverMessage() plays the push service's part by sending the
 * broadcast that the manifest registers util.NotificationReceiver for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** Broadcast action of a custom message pushed to the app */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast action of a notification the user opened */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Intent extra: message title */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    /** Intent extra: message content */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final Set<String> sTags = new LinkedHashSet<String>();

    private JPushInterface() {
    }

    /** Starts the push service for this app (nothing to start here). */
    public static void init(Context context) {
    }

    /**
     * Replaces the tags of this device; an empty set clears them (logout).
     * The callback, if given, is answered with code 0.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> result;
        synchronized (sTags) {
            sTags.clear();
            if (tags != null) {
                sTags.addAll(tags);
            }
            result = getTags();
        }
        if (callback != null) {
            // The callback is answered at once on the calling thread, unlike JPush, which answers
            // later, after its server has replied.
            callback.gotResult(0, null, result);
        }
    }

    /** The tags last set (read-only copy). */
    public static Set<String> getTags() {
        synchronized (sTags) {
            return Collections.unmodifiableSet(new LinkedHashSet<String>(sTags));
        }
    }

    /**
     * Plays the push service's part: delivers a custom message to the app as the
     * ACTION_MESSAGE_RECEIVED broadcast, with EXTRA_TITLE / EXTRA_MESSAGE.
     */
    public static void deliverMessage(Context context, String title, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
