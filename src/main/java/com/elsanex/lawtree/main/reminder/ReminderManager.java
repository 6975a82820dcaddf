/*
 * Process-wide single instance holding the callbacks that listen for unread-count changes.
 * Register adds a callback once, and unregister removes it.
 */
package com.elsanex.lawtree.main.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数提醒：保存关注未读数变化的页面
 */
public class ReminderManager {

    private static final ReminderManager instance = new ReminderManager();

    /**
     * The list is not synchronized. The contains check compares with equals, so registering the
     * same callback twice leaves one entry.
     */
    private final List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (!unreadNumChangedCallbacks.contains(cb)) {
            unreadNumChangedCallbacks.add(cb);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        unreadNumChangedCallbacks.remove(cb);
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
