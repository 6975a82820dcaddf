/*
 * Shows a list of fragments that the caller supplies, one page per entry in list order. The list
 * is stored by reference, so getCount and getItem reflect later changes to it.
 */
package com.velnetor.normallib.rp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RpFragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public RpFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager and must stay within the list; List.get throws for any
        // index outside it.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
