// Stand-in for the BQMM emoji SDK's entry point (not served by any registry). It only wires the
// send button: a click hands the edit view's text to the send listener, then clears the edit view.
package com.melink.bqmmsdk.sdk;

import android.view.View;

import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.ui.keyboard.IBQMMUnicodeEmojiProvider;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;

import java.util.ArrayList;
import java.util.List;

public class BQMM {
    private static BQMM instance;

    private BQMMEditView editView;
    private BQMMSendButton sendButton;
    private IBqmmSendMessageListener sendMessageListener;

    public static synchronized BQMM getInstance() {
        if (instance == null) {
            instance = new BQMM();
        }
        return instance;
    }

    public void setEditView(BQMMEditView editView) {
        this.editView = editView;
    }

    public void setKeyboard(BQMMKeyboard keyboard) {
    }

    public void setSendButton(BQMMSendButton sendButton) {
        this.sendButton = sendButton;
    }

    public void setUnicodeEmojiProvider(IBQMMUnicodeEmojiProvider provider) {
    }

    public void setBqmmSendMsgListener(IBqmmSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /** Call after setEditView and setSendButton. */
    public void load() {
        final BQMMEditView edit = editView;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> mixedList = new ArrayList<>();
                mixedList.add(edit.getText().toString());
                if (sendMessageListener != null) {
                    sendMessageListener.onSendMixedMessage(mixedList, false);
                }
                edit.setText("");
            }
        });
    }

    /** The stand-in has no sticker suggestions to show. */
    public void startShortcutPopupWindowByoffset(String text, View anchor, int xOffset, int yOffset) {
    }
}
