package com.welnefen.hzz.chat.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Images for unicode emoji in the emoji keyboard and messages. The app ships no emoji images, so
 * every emoji is drawn by the font as plain text.
 */
public class UnicodeToEmoji {

    /**
     * Prepares the emoji images; there are none to prepare.
     */
    public static void initPhotos(Activity activity) {
    }

    public static class EmojiImageSpan {
        /**
         * Null: no image, the font's own glyph is shown.
         */
        public static Drawable getEmojiDrawable(int codePoint) {
            return null;
        }
    }
}
