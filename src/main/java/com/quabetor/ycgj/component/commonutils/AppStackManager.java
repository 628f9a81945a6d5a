package com.quabetor.ycgj.component.commonutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理，页面在基类中入栈/出栈
 */
public class AppStackManager {
    private static AppStackManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppStackManager getAppStackManager() {
        if (instance == null) {
            instance = new AppStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 当前(最上层)页面，没有时为 null */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 结束当前页面 */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束该类的所有页面 */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /** 从栈顶起结束 count 个页面 */
    public void finishActivity(int count) {
        for (int i = 0; i < count && !activityStack.isEmpty(); i++) {
            finishActivity();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /** 退出应用：结束所有页面 */
    public void AppExit() {
        finishAllActivity();
    }
}
