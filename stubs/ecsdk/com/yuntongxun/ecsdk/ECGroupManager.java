// Stand-in for the Yuntongxun IM/VoIP SDK group manager (not served by any registry).
package com.yuntongxun.ecsdk;

import java.util.List;

public class ECGroupManager {

    /**
     * Tells the SDK the member accounts of a group (the whole list each time). A message sent to
     * groupId then goes to these accounts, the sender left out.
     */
    public void setGroupMembers(String groupId, List<String> accounts) {
        ECRegistry.setGroupMembers(groupId, accounts);
    }
}
