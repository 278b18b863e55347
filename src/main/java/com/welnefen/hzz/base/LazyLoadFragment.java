package com.welnefen.hzz.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * The app's lazy fragment: it inflates setContentView() and runs lazyLoad()
 * each time the fragment is visible with its view built (the first time included); isLoad turns
 * true after the first run.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    protected boolean isLoad = false;
    private boolean isInit = false;
    private View view;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        isInit = true;
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (isInit && getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    public View getContentView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }
}
