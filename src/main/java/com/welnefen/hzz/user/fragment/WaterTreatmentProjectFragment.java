/*
 * Shows a fixed layout and loads no data.
 */
package com.welnefen.hzz.user.fragment;

import com.welnefen.hzz.R;
import com.welnefen.hzz.base.LazyLoadFragment;

public class WaterTreatmentProjectFragment extends LazyLoadFragment{
    /**
     * Left empty, so nothing is fetched or bound when this page becomes visible.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_water_treatment_project;
    }
}
