/*
 * A marker row for a history list; hasMore records whether more pages follow.
 */
package com.velnetor.normallib.rp.bean;

public class RpLoadMoreItem {

    public boolean hasMore;
}
