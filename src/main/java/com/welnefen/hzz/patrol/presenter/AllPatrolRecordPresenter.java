/*
 * Presenter for the all-records fragment; it keeps the fragment and activity given to its
 * constructor and sends no request.
 */
package com.welnefen.hzz.patrol.presenter;

import android.app.Activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welnefen.hzz.patrol.fragment.AllPatrolRecordFragment;
import com.welnefen.hzz.patrol.model.PatrolModel;

import java.util.ArrayList;

public class AllPatrolRecordPresenter implements IAllPatrolRecordPresenter {
    private AllPatrolRecordFragment mView;
    private PatrolModel mModel;
    private Activity activity;

    public AllPatrolRecordPresenter(AllPatrolRecordFragment view, Activity activity) {
        this.mView = view;
        this.activity = activity;
    }

    @Override
    public void getDatas() {
        // A new empty list is handed over on each call, so the view always shows zero entries.
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        mView.updateRecyDatas(list);
    }

}
