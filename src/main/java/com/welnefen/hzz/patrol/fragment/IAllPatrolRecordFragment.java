/*
 * View contract for the all-records screen: stop the refresh indicator and replace the records
 * shown.
 */
package com.welnefen.hzz.patrol.fragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IAllPatrolRecordFragment {

    void closeRefrsh();

    void updateRecyDatas(List<MultiItemEntity> list);
}
