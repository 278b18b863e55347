// Stand-in for the BQMM emoji SDK's emoji image provider (not served by any registry).
package com.melink.bqmmsdk.ui.keyboard;

import android.graphics.drawable.Drawable;

public interface IBQMMUnicodeEmojiProvider {
    Drawable getDrawableFromCodePoint(int codePoint);
}
