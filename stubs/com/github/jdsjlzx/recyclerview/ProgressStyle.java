/*
 * Stand-in for LRecyclerView 1.5.4.3's ProgressStyle (com.github.jdsjlzx, not served): the style
 * numbers that setRefreshProgressStyle takes; the stand-in list draws no progress animation.
 */
package com.github.jdsjlzx.recyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
