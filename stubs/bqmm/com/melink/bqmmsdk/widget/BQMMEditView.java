// Stand-in for the BQMM emoji SDK's input box (not served by any registry): a plain EditText.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BQMMEditView extends EditText {

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
    }
}
