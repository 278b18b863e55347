/*
 * Turns a patrol record's comma-separated photoPath and resultPath strings into lists of image
 * paths. A null bean or empty field gives an empty list. Otherwise String.split keeps inner empty
 * items but drops trailing ones, so "a.jpg,,b.jpg," yields three items: "a.jpg", "", "b.jpg".
 */
package com.welnefen.hzz.patrol.presenter;

import android.text.TextUtils;

import com.welnefen.hzz.bean.PatrolRecordRecySonBean;
import com.welnefen.hzz.patrol.activity.QuestionDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionDetailsPresenter implements IQuestionDetailsPresenter {
    private QuestionDetailsActivity mView;

    public QuestionDetailsPresenter(QuestionDetailsActivity mView) {
        this.mView = mView;
    }

    @Override
    public List<String> getPatrolPicList(PatrolRecordRecySonBean bean) {
        List<String> patrolPicLists = new ArrayList<>();
        if (bean != null && !TextUtils.isEmpty(bean.photoPath)) {
            // Paths are added in their original order, and duplicates are kept.
            String[] patrolSplit = bean.photoPath.split(",");
            Collections.addAll(patrolPicLists, patrolSplit);
        }
        return patrolPicLists;
    }

    @Override
    public List<String> getResultPicList(PatrolRecordRecySonBean bean) {
        List<String> resultPicList = new ArrayList<>();
        if (bean != null && !TextUtils.isEmpty(bean.resultPath)) {
            String[] resultSplit = bean.resultPath.split(",");
            Collections.addAll(resultPicList, resultSplit);
        }
        return resultPicList;
    }
}
