// Stand-in for ArcGIS Runtime's DefaultMapViewOnTouchListener (com.esri.arcgisruntime.mapping.view):
// turns the touches on a MapView into gestures; subclasses override the gestures they handle. A
// scroll pans the map.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

    protected final MapView mMapView;
    private final GestureDetector gestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return DefaultMapViewOnTouchListener.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only single taps and scrolls become gestures here; ArcGIS Runtime's listener also zooms
        // on pinch and double tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mMapView.setViewpointCenterAsync(mMapView.screenToLocation(new android.graphics.Point(
                Math.round(mMapView.getWidth() / 2f + distanceX), Math.round(mMapView.getHeight() / 2f + distanceY))));
        return true;
    }
}
