// Stand-in for the BQMM emoji SDK's sticker keyboard (not served by any registry): an empty
// panel; text and unicode emoji are typed in the edit view.
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BQMMKeyboard extends LinearLayout {

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destory() {
    }
}
