/*
 * Debounces clicks with one static timestamp that both overloads share. A click inside the window
 * after the last accepted click returns true and leaves the timestamp unchanged.
 */
package com.quabetor.ycgj.component.commonutils;

public class NoFastClickUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(int s) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // s is in seconds, e.g. 3 gives a 3000 ms window.
        if (0 < timeD && timeD < s * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
