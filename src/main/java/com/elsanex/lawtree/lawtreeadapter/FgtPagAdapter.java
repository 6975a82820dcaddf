/*
 * Feeds a ViewPager with fragments and tab titles taken by index from two parallel lists, held by
 * reference. Every page is marked for rebuilding whenever the adapter is notified of a change.
 */
package com.elsanex.lawtree.lawtreeadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FgtPagAdapter extends FragmentPagerAdapter {
    private List<String> tabTitleList;
    private List<Fragment> fragmentList;

    public FgtPagAdapter(FragmentManager fm, List<String> tabTitleList, List<Fragment> fragmentList) {
        super(fm);
        this.tabTitleList = tabTitleList;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so fragmentList needs a fragment at each of
        // those indexes.
        return tabTitleList.size();
    }

    //    tab的title需要重写此方法，返回title就成了
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    /**
     * POSITION_NONE makes ViewPager treat each existing page as removed on notifyDataSetChanged,
     * so pages are instantiated again from the current lists.
     */
    @Override
    public int getItemPosition(Object object) {
        //主要是强制pageradapter每次都刷新数据
        return POSITION_NONE;
    }
}
