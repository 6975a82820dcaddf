/*
 * Supplies a pager with four fixed pages, one per entry in mTitles, in the same order as the type
 * labels in AttenceErrorAdapter. Each page is an AttenceErrorFragment built from its title, and
 * that string is also the tab label.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsanex.lawtree.lawtreefragment.attence.AttenceErrorFragment;

public class AttenceAnalysisFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = {"迟到", "早退", "缺勤", "旷工"};

    public AttenceAnalysisFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when its FragmentManager has no fragment for this position
        // yet.
        return AttenceErrorFragment.newInstance(mTitles[position]);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
