/*
 * View contract through which a presenter delivers a river's billboard list.
 */
package com.welnefen.hzz.user.fragment;

import com.welnefen.hzz.bean.BillboardBean;

import java.util.List;

public interface IRiverBillboardFragment {
    void showBillboardInfo(List<BillboardBean> billboardBeanList);
}
