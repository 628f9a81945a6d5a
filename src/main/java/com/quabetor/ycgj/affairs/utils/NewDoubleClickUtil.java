/*
 * Suppresses repeated clicks within a time window, either for all clicks or per view ID, using
 * static state shared by both overloads.
 */
package com.quabetor.ycgj.affairs.utils;

import android.util.SparseArray;
import android.view.View;

import com.quabetor.ycgj.component.commonutils.LogUtil;

public class NewDoubleClickUtil {
    private static long lastClickTime;
    private static SparseArray<Long> timeCache = new SparseArray<>();

    public static boolean isFastDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        long differ = currentClickTime - lastClickTime;

        // lastClickTime moves only when a click passes, so the window runs from the last accepted
        // click: after one at 0, clicks at 1000 and 2400 are fast, one at 2600 passes.
        if (0 < differ && differ < 2500) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    public static boolean isFastDoubleClick(long spaceTime, View view) {
        long currentClickTime = System.currentTimeMillis();
        long differ;
        int vid = view.getId();
        LogUtil.d("isFastDoubleClick", vid);
        // A view's first click is recorded and passes.
        if (timeCache.get(vid) == null) {
            timeCache.put(vid, currentClickTime);
            return false;
        }
        // This write also shifts the shared window of the no-argument overload.
        lastClickTime = timeCache.get(vid);
        differ = currentClickTime - lastClickTime;
        if (timeCache.size() > 200) {
            timeCache.removeAt(200);
        }
        if (0 < differ && differ < spaceTime) {
            return true;
        }
        timeCache.put(vid, currentClickTime);
        return false;
    }
}
