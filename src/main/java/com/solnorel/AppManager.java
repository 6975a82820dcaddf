/*
 * Single shared stack of activities. Every method is synchronized on the instance, and
 * currentActivity returns the most recently added activity that has not been removed.
 */
package com.solnorel;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈：页面创建时入栈，销毁时出栈
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes the first entry equal to the activity wherever it is in the stack, not only the
        // top; an activity that is not in the stack changes nothing.
        activityStack.remove(activity);
    }

    /**
     * 当前（最后入栈的）Activity，栈空时为 null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
