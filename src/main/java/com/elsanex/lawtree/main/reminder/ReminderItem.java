/*
 * Holds one unread count and cannot change it; it is the value passed to UnreadNumChangedCallback.
 */
package com.elsanex.lawtree.main.reminder;

/**
 * 未读提醒：某一项的未读数
 */
public class ReminderItem {

    private final int unread;

    public ReminderItem(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
