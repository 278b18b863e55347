// Stand-in for ArcGIS Runtime's Callout (com.esri.arcgisruntime.mapping.view). While shown, the
// content view is a child of the MapView with its top-left corner at the location's screen point.
package com.esri.arcgisruntime.mapping.view;

import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;

public class Callout {

    private final MapView mapView;
    private View content;
    private Point location;
    private boolean showing;

    Callout(MapView mapView) {
        this.mapView = mapView;
    }

    public void setContent(View content) {
        if (showing) {
            detach();
        }
        this.content = content;
        if (showing) {
            attach();
        }
    }

    public void setLocation(Point location) {
        this.location = location;
        place();
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!showing) {
            showing = true;
            attach();
        }
    }

    public void dismiss() {
        if (showing) {
            detach();
            showing = false;
        }
    }

    void place() {
        if (showing && content != null && location != null) {
            // The content's top-left corner goes at the point, with no frame or leader; ArcGIS
            // Runtime draws a framed callout whose leader points at the location.
            android.graphics.Point screen = mapView.locationToScreen(location);
            content.setX(screen.x);
            content.setY(screen.y);
        }
    }

    private void attach() {
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mapView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            place();
        }
    }

    private void detach() {
        if (content != null && content.getParent() == mapView) {
            mapView.removeView(content);
        }
    }
}
