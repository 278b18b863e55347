/*
 * Contract for loading one river's basic details by list position.
 */
package com.welnefen.hzz.user.presenter;

public interface IRiverBasicInfoPresenter {
    /**
     * 加载数据
     * @param position
     */
    void handlerInfo(int position);
}
