package com.welnefen.hzz.pending.fragment;

/**
 * Implemented by the parent tab host so that child tabs can pass the pending count up to it.
 */
public interface IPendingFragment {
    /**
     * 更新PendingFragment中的红点数量
     * @param size 红点数量
     */
    void refreshBadge(int size);
}
