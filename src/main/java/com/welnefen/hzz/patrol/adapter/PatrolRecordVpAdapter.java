package com.welnefen.hzz.patrol.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器，每页一个Fragment
 */
public class PatrolRecordVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    /**
     * The one-argument super keeps setUserVisibleHint calls, which the lazy fragments wait for
     * before they load.
     */
    public PatrolRecordVpAdapter(FragmentManager fm, List<Fragment> list) {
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
