/*
 * Pairs two caller-supplied lists into a pager adapter, so position i shows fragmentList[i] under
 * the title tabTitleList[i]. The page count is taken from the title list alone, so the fragment
 * list must hold at least as many entries.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class OrdFgtPagAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> tabTitleList;

    public OrdFgtPagAdapter(FragmentManager fragmentManager, List<String> tabTitleList, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.tabTitleList = tabTitleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return tabTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * Both overrides only delegate, so the base class still looks up an existing fragment by tag
     * before it falls back to getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged makes it
     * remove and re-add all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
