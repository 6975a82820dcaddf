/*
 * Stand-in for thoughtbot's expandablecheckrecyclerview (not served): a titled group of items of
 * which at most one is checked.
 */
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

public class SingleCheckExpandableGroup {
    private final String title;
    private final List items;
    public int checkedIndex = -1;

    public SingleCheckExpandableGroup(String title, List items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return items;
    }
}
