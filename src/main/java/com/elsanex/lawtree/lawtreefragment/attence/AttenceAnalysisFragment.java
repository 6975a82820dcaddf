/*
 * Shows a tab strip over a swipeable pager whose pages come from
 * AttenceAnalysisFragmentPagerAdapter, and opens on the third tab. initView wires the adapter and
 * tabs together. initData only calls loadData, which does nothing.
 */
package com.elsanex.lawtree.lawtreefragment.attence;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreeadapter.AttenceAnalysisFragmentPagerAdapter;
import com.elsanex.lawtree.lawtreebase.BaseFragment;

public class AttenceAnalysisFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private AttenceAnalysisFragmentPagerAdapter myFragmentPagerAdapter;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private TabLayout.Tab three;
    private TabLayout.Tab four;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attence_analysis;
    }

    @Override
    protected void initNav() {

    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pages are fragments nested inside this one, so they use the child fragment manager
        // and follow this fragment's lifecycle.
        myFragmentPagerAdapter = new AttenceAnalysisFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // This must come after setAdapter. Tabs are built from the adapter's page count and
        // titles, so getTabAt only finds tabs once this has run.
        mTabLayout.setupWithViewPager(mViewPager);
        one = mTabLayout.getTabAt(0);
        two = mTabLayout.getTabAt(1);
        three = mTabLayout.getTabAt(2);
        four = mTabLayout.getTabAt(3);
        // getTabAt returns null for an index past the last tab, so this line needs the adapter to
        // supply at least three pages.
        mTabLayout.getTabAt(2).select();
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void loadData() {

    }
}
