/*
 * View contract the user presenter drives to fill the profile header, the statistics and the river
 * list, and to toggle that list.
 */
package com.welnefen.hzz.user.fragment;

import com.welnefen.hzz.bean.RiverBean;

import java.util.List;

public interface IUserFragment {

    void setHearIcon(String hearIcon);

    void setName(String name);

    void setPatrolStatistics(String length,String count,String questionCount,String processingCount);

    /**
     * Takes no argument, because the view decides for itself which way to toggle.
     */
    void setMyRiverRightDrawable();

    void setMyRiver(List<RiverBean> list);

}
