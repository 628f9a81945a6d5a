// Stand-in for JCore's cn.jiguang.api.utils.JCollectionAuth: whether the user allows the push service to collect data.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean allowed) {
        auth = allowed;
    }
}
