/*
 * Contract for loading one river's public signs by list position.
 */
package com.welnefen.hzz.user.presenter;

public interface IRiverBillboardPresenter {
    /**
     * 处理数据
     * @param position
     */
    void handDataInfo(int position);
}
