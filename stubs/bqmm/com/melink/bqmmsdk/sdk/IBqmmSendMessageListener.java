// Stand-in for the BQMM emoji SDK's send listener (not served by any registry).
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface IBqmmSendMessageListener {
    /** The send button was clicked: mixedList holds the edit view's text (a String). */
    void onSendMixedMessage(List<Object> mixedList, boolean hasFaces);

    void onSendFace(Emoji emoji);
}
