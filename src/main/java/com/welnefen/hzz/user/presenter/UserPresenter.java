/*
 * Fills the user page from data already held by CCPAppManager. doInit runs the avatar, name,
 * patrol statistics and river steps in that order, and each step reads its value and passes it to
 * the fragment. When a value is null the step does nothing, so that part of the view stays as it
 * was.
 */
package com.welnefen.hzz.user.presenter;

import com.welnefen.hzz.bean.PatrolStatisticsBean;
import com.welnefen.hzz.bean.PersonInfoBean;
import com.welnefen.hzz.bean.RiverBean;
import com.welnefen.hzz.user.fragment.UserFragment;
import com.welnefen.hzz.utils.CCPAppManager;

import java.util.List;

public class UserPresenter implements IUserPresenter {

    private UserFragment mView;

    public UserPresenter(UserFragment view) {
        mView = view;
    }

    @Override
    public void doInit() {
        doHearIcon();
        donName();
        doPatrolStatistics();
        doMyRiver();
    }

    @Override
    public void doHearIcon() {
        PersonInfoBean personInfoBean = CCPAppManager.getPersonInfoBean();
        if (personInfoBean != null) {
            mView.setHearIcon(personInfoBean.getPhotourl());
        }
    }

    @Override
    public void donName() {
        PersonInfoBean personInfoBean = CCPAppManager.getPersonInfoBean();
        if (personInfoBean != null) {
            mView.setName(personInfoBean.getRealname());
        }
    }

    @Override
    public void doPatrolStatistics() {
        PatrolStatisticsBean patrolStatisticsBean = CCPAppManager.getPatrolStatisticsBean();
        if (patrolStatisticsBean != null) {
            String totalMileage = patrolStatisticsBean.getPatrolLength();
            int patrolTimes = patrolStatisticsBean.getPatrolCount();
            int discoverIssue = patrolStatisticsBean.getQuestionCount();
            int issueProcessing = patrolStatisticsBean.getProcessingCount();
            // The counts are turned into strings so the view gets all four figures as text; the
            // mileage is passed as the bean gives it.
            mView.setPatrolStatistics(totalMileage, String.valueOf(patrolTimes),
                    String.valueOf(discoverIssue), String.valueOf(issueProcessing));
        }
    }

    @Override
    public void doMyRiverRightDrawable() {
        mView.setMyRiverRightDrawable();
    }

    @Override
    public void doMyRiver() {
        List<RiverBean> riverBean = CCPAppManager.getRiverBean();
        // An empty list still reaches the view; only null is skipped.
        if (riverBean != null) {
            mView.setMyRiver(riverBean);
        }
    }
}
