/*
 * Supplies the home screen's four bottom tabs, with titles, icon resources and fragments all
 * indexed 0 to 3 in the same order. getFragments builds one fragment per tab, each from the same
 * custom argument. getTabView inflates a single tab's view from the title and selector icon at the
 * given index.
 */
package com.elsanex.lawtree.lawtreeutils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanex.lawtree.R;
import com.elsanex.lawtree.lawtreefragment.ApplicationFragment;
import com.elsanex.lawtree.lawtreefragment.HomeFragment;
import com.elsanex.lawtree.lawtreefragment.LianXirFragment;
import com.elsanex.lawtree.lawtreefragment.MeFragment;
import com.elsanex.lawtree.main.fragment.SessionListFragment;
import com.elsanex.lawtree.main.model.MainTab;

public class DataGenerator {
    //首页导航栏标题
    public static final String[] mTabTitle = {"消息", "联系人", "应用","我的"};

    /**
     * Pressed-state icons, kept in the same order as mTabTitle.
     */
    public static final int[] mTabResPressed = {R.drawable.ic_xiaoxi_pre, R.drawable.ic_lianxiren_pre, R.drawable.ic_yingyong_pre,
            R.drawable.ic_wode_pre};

    //首页导航栏icon资源ID
    public static final int[] mTabRes = {R.drawable.tab_xiaoxi_selector, R.drawable.tab_lianxiren_selector, R.drawable.tab_yingyong_selector,
            R.drawable.tab_wode_selector};

    public static Fragment[] getFragments(String custom){
        // Size must match the tab arrays, since slot i is shown as tab i.
        Fragment[] fragments=new Fragment[4];
        SessionListFragment fragment = new SessionListFragment();
        fragment.attachTabData(MainTab.RECENT_CONTACTS);
        fragments[0] = HomeFragment.newInstance(custom);
        fragments[1] = LianXirFragment.newInstance(custom);
        fragments[2] = ApplicationFragment.newInstance(custom);
        fragments[3] = MeFragment.newInstance(custom);
        return fragments;
    }
    /**
     * 通过资源ID获取图标
     */
    public static View getTabView(Context context, int idx){

        // Inflated with no parent, so the layout root's own layout params are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_content,null);

        ImageView img = view.findViewById(R.id.tab_content_image);
        // idx must be 0 to 3, for example idx 2 gives tab_yingyong_selector and the title 应用; 4 or
        // more throws ArrayIndexOutOfBoundsException.
        img.setImageResource(mTabRes[idx]);

        TextView text = view.findViewById(R.id.tab_content_text);
        text.setText(mTabTitle[idx]);
        return view;
    }
}
