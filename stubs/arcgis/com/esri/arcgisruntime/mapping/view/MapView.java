// Stand-in for ArcGIS Runtime's MapView (com.esri.arcgisruntime.mapping.view). It draws no tiles
// and no graphics. Its viewpoint is a centre in WGS84 longitude/latitude and a map scale;
// screen and map coordinates map linearly: one pixel is scale * 0.0254 / dpi metres on the
// ground, and one degree is 6378137 * PI / 180 metres. Geometries are read as longitude/latitude.
// Child 0 is the plain surface view; a shown callout's content is added after it.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final double METERS_PER_DEGREE = 6378137.0 * Math.PI / 180;
    private static final double DEFAULT_SCALE = 1.0E8;

    private final List<GraphicsOverlay> graphicsOverlays = new ArrayList<>();
    private final List<MapScaleChangedListener> mapScaleChangedListeners = new ArrayList<>();
    private final Callout callout = new Callout(this);
    private LocationDisplay locationDisplay;
    private ArcGISMap map;
    private double centerX;
    private double centerY;
    private double scale = DEFAULT_SCALE;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        // The map is only kept; ArcGIS Runtime loads and draws it.
        this.map = map;
    }

    public List<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public Callout getCallout() {
        return callout;
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) {
            locationDisplay = new LocationDisplay(this);
        }
        return locationDisplay;
    }

    /** No attribution text is drawn. */
    public void setAttributionTextVisible(boolean visible) {
    }

    public double getMapScale() {
        return scale;
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        mapScaleChangedListeners.add(listener);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, scale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        centerX = center.getX();
        centerY = center.getY();
        boolean scaleChanged = this.scale != scale;
        this.scale = scale;
        callout.place();
        if (scaleChanged) {
            for (MapScaleChangedListener listener : mapScaleChangedListeners) {
                listener.mapScaleChanged(new MapScaleChangedEvent(this));
            }
        }
        // Done and true at once; ArcGIS Runtime animates to the viewpoint and gives false when the
        // move is interrupted.
        return done(true);
    }

    public Point screenToLocation(android.graphics.Point screenPoint) {
        double x = centerX + (screenPoint.x - getWidth() / 2.0) * degreesPerPixel();
        double y = centerY - (screenPoint.y - getHeight() / 2.0) * degreesPerPixel();
        return new Point(x, y);
    }

    public android.graphics.Point locationToScreen(Point mapPoint) {
        return new android.graphics.Point((int) Math.round(screenX(mapPoint)), (int) Math.round(screenY(mapPoint)));
    }

    /**
     * Finds the graphics of a visible overlay whose geometry lies within tolerance (dp) of
     * the screen point, topmost first, at most maximumResults of them.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // returnPopupsOnly is ignored and the search runs at once on the calling thread; ArcGIS
        // Runtime honours the flag and identifies in the background.
        List<Graphic> found = new ArrayList<>();
        double tolerancePx = tolerance * getResources().getDisplayMetrics().density;
        if (graphicsOverlay.isVisible()) {
            List<Graphic> graphics = graphicsOverlay.getGraphics();
            for (int i = graphics.size() - 1; i >= 0 && found.size() < maximumResults; i--) {
                Graphic graphic = graphics.get(i);
                if (graphic.getGeometry() != null
                        && hits(graphic.getGeometry(), screenPoint.x, screenPoint.y, tolerancePx)) {
                    found.add(graphic);
                }
            }
        }
        return done(new IdentifyGraphicsOverlayResult(found));
    }

    /** Draws the view into a bitmap on the main thread. */
    public ListenableFuture<Bitmap> exportImageAsync() {
        final DoneFuture<Bitmap> future = new DoneFuture<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap));
                    future.set(bitmap);
                } catch (RuntimeException e) {
                    future.setError(e);
                }
            }
        });
        return future;
    }

    /**
     * Empty here; in ArcGIS Runtime pause stops the view's drawing and resume restarts it.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Empty here; ArcGIS Runtime frees the view's resources.
     */
    public void dispose() {
    }

    private int dpi() {
        return getResources().getDisplayMetrics().densityDpi;
    }

    private double degreesPerPixel() {
        return scale * 0.0254 / dpi() / METERS_PER_DEGREE;
    }

    private double screenX(Point p) {
        return getWidth() / 2.0 + (p.getX() - centerX) / degreesPerPixel();
    }

    private double screenY(Point p) {
        return getHeight() / 2.0 - (p.getY() - centerY) / degreesPerPixel();
    }

    private boolean hits(Geometry geometry, double x, double y, double tolerance) {
        if (geometry instanceof Point) {
            return Math.hypot(screenX((Point) geometry) - x, screenY((Point) geometry) - y) <= tolerance;
        }
        if (geometry instanceof Envelope) {
            Envelope extent = (Envelope) geometry;
            Point min = new Point(extent.getXMin(), extent.getYMax());
            Point max = new Point(extent.getXMax(), extent.getYMin());
            return x >= screenX(min) - tolerance && x <= screenX(max) + tolerance
                    && y >= screenY(min) - tolerance && y <= screenY(max) + tolerance;
        }
        boolean closed = geometry instanceof Polygon;
        boolean inside = false;
        for (PointCollection part : ((Multipart) geometry).getParts()) {
            int n = part.size();
            for (int i = 0; i < n; i++) {
                if (i == n - 1 && !closed && n > 1) {
                    break;
                }
                Point a = part.get(i);
                Point b = part.get((i + 1) % n);
                double ax = screenX(a), ay = screenY(a), bx = screenX(b), by = screenY(b);
                if (segmentDistance(x, y, ax, ay, bx, by) <= tolerance) {
                    return true;
                }
                if (closed && (ay > y) != (by > y) && x < (bx - ax) * (y - ay) / (by - ay) + ax) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static double segmentDistance(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay;
        double lengthSq = dx * dx + dy * dy;
        double t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / lengthSq));
        return Math.hypot(x - (ax + t * dx), y - (ay + t * dy));
    }

    private static <V> DoneFuture<V> done(V value) {
        DoneFuture<V> future = new DoneFuture<>();
        future.set(value);
        return future;
    }
}
