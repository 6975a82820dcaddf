/*
 * Marks days by drawing one shared Drawable as their background, for the dates given when the
 * decorator is built. The calendar calls shouldDecorate for each day and calls decorate only where
 * it returns true.
 */
package com.elsanex.lawtree.calendar;

import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 给指定日期画上背景
 */
public class BgColorDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private final HashSet<CalendarDay> dates;

    public BgColorDecorator(Drawable drawable, Collection<CalendarDay> dates) {
        this.drawable = drawable;
        // The dates are copied into a HashSet, so lookups are fast and later changes to the
        // caller's collection have no effect.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
