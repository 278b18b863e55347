// Stand-in for the Yuntongxun IM/VoIP SDK video render view (not served by any registry): a plain
// FrameLayout that shows no video.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ECOpenGlView extends FrameLayout {

    public enum RenderType {RENDER_REMOTE, RENDER_PREVIEW}

    public enum AspectMode {CROP}

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGlType(RenderType type) {
    }

    public void setAspectMode(AspectMode mode) {
    }
}
