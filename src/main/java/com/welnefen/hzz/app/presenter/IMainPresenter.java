package com.welnefen.hzz.app.presenter;

import android.content.Context;
import android.content.Intent;

/**
 * Contract between MainActivity and its presenter.
 */
public interface IMainPresenter {
    /**
     * desc: 检查更新
     *
     * @param silent 是否主动检查
     */
     void checkUpdate(boolean silent);

    /**
     * desc: 处理云通讯相关receiver的数据
     *  @param context
     * @param intent
     */
    void handleReceiver(Context context, Intent intent);

    /**
     * desc: 进行一些首页初始化
     */
    void doInitAction();

    /**
     * desc: 恢复后，根据数据SP的一些标识符进行处理
     */
    void doResume();

    /**
     * desc: 缓存处理
     */
    void handlerCache();

    /**
     * Stops CallServer's shared queue. Call this when the view is destroyed.
     */
    void onDestroy();
}
