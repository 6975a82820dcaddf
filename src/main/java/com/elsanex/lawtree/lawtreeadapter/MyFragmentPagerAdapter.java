/*
 * Supplies a view pager with three fixed attendance pages. Page count and tab titles both come
 * from mTitles, and getItem picks the fragment by the same index.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsanex.lawtree.lawtreefragment.attence.AttenceAnalysisFragment;
import com.elsanex.lawtree.lawtreefragment.attence.AttenceLogFragment;
import com.elsanex.lawtree.lawtreefragment.attence.MainFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[] { "首页", "打卡流水", "考勤分析" };
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Builds a new fragment on each call: position 1 gives the clock-in log, 2 the attendance
     * analysis, and 0 or any other value the main page. A new tab therefore needs both a title in
     * mTitles and a branch here.
     */
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        if (pos == 1){
            fragment = new AttenceLogFragment();
        }else  if (pos == 2){
            fragment = new AttenceAnalysisFragment();
        }else {
            // 默认首页
            fragment = new MainFragment();
        }
        return fragment;
    }
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
