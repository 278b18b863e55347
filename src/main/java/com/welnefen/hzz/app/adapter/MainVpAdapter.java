package com.welnefen.hzz.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Stand-in for the app's missing pager adapter: one page per fragment of the list.
 */
public class MainVpAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MainVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
