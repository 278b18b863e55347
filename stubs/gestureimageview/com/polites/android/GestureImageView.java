// Stand-in for the GestureImageView library (com.polites.android): the zoomable image view, here a
// plain ImageView without pinch or drag gestures.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
