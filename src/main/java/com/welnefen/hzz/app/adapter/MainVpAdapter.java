/*
 * Adds nothing to PatrolRecordVpAdapter: it passes the fragment manager and page list straight up,
 * so the page order is the list order.
 */
package com.welnefen.hzz.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnefen.hzz.patrol.adapter.PatrolRecordVpAdapter;

import java.util.List;

/**
 * 主页和聊天页的ViewPager适配器：与PatrolRecordVpAdapter相同，每页一个Fragment
 */
public class MainVpAdapter extends PatrolRecordVpAdapter {

    public MainVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
