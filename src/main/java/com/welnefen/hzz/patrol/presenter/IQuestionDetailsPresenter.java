/*
 * Contract that extracts the patrol picture list and the result picture list from one record bean.
 */
package com.welnefen.hzz.patrol.presenter;

import com.welnefen.hzz.bean.PatrolRecordRecySonBean;

import java.util.List;

public interface IQuestionDetailsPresenter {
    List<String> getPatrolPicList(PatrolRecordRecySonBean patrolRecordBean);
    List<String> getResultPicList(PatrolRecordRecySonBean patrolRecordBean);
}
