// Stand-in for the BQMM emoji SDK's message view (not served by any registry): a plain TextView
// showing the text as it is (unicode emoji included).
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Callers set the background's alpha, so there is always one.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setStickerSize(int size) {
    }

    public void setEmojiSize(int size) {
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
    }

    /** Shows text; type and data (from BQMMMessageHelper) add nothing here. */
    public void showMessage(String text, String type, JSONArray data) {
        setText(text);
    }
}
