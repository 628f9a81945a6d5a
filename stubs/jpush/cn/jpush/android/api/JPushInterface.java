// Stand-in for JPush's cn.jpush.android.api.JPushInterface: the push service's registration of this device. With no
// push server here it keeps the alias and tags the app sets and answers on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static boolean initialised;
    private static String alias = "";
    private static final Set<String> TAGS = new LinkedHashSet<>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialised = true;
        if (debugMode) Log.d(TAG, "init");
    }

    /** Removes all tags of this device. */
    public static synchronized void cleanTags(Context context, int sequence) {
        TAGS.clear();
        if (debugMode) Log.d(TAG, "cleanTags " + sequence);
    }

    /** Sets the alias and tags; null leaves that one unchanged. The callback gets the values now held. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                       final TagAliasCallback callback) {
        final String aliasNow;
        final Set<String> tagsNow;
        synchronized (JPushInterface.class) {
            if (newAlias != null) alias = newAlias;
            if (newTags != null) {
                TAGS.clear();
                TAGS.addAll(newTags);
            }
            aliasNow = alias;
            tagsNow = Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
            if (debugMode) Log.d(TAG, "alias " + aliasNow + " tags " + tagsNow + (initialised ? "" : " (before init)"));
        }
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, aliasNow, tagsNow);
            }
        });
    }
}
