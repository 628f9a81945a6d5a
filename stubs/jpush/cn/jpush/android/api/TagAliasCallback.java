// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback: the answer to JPushInterface.setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** {@code responseCode} 0 on success (6002 would mean: timed out, try again). */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
