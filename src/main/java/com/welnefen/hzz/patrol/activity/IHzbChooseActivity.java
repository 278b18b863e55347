/*
 * Callback through which fetched items reach the choosing screen.
 */
package com.welnefen.hzz.patrol.activity;

import com.welnefen.hzz.bean.HzbBean;

import java.util.List;

public interface IHzbChooseActivity {

    void updateRecyclerDatas(List<HzbBean> lists);
}
