// Stand-in for the BQMM emoji SDK's send button (not served by any registry): a plain Button;
// BQMM.load() makes its click send the edit view's text.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BQMMSendButton extends Button {

    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
