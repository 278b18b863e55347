// Stand-in for the Yuntongxun IM/VoIP SDK message receive listener (not served by any registry).
package com.yuntongxun.ecsdk;

import java.util.List;

/**
 * Set with ECDevice.setOnChatReceiveListener. All calls come on the main thread.
 */
public interface OnChatReceiveListener {
    /** A message for the logged-in account, sent while it was logged in. */
    void OnReceivedMessage(ECMessage msg);

    /** After a login: the messages sent to the account while it was logged out (never empty). */
    void onReceiveOfflineMessage(List<ECMessage> msgs);

    /** After a login: the offline messages, if any, have all been handed over. */
    void onReceiveOfflineMessageCompletion();
}
