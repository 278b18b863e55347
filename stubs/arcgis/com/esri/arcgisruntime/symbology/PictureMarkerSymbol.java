// Stand-in for ArcGIS Runtime's PictureMarkerSymbol (com.esri.arcgisruntime.symbology). Nothing
// is drawn, so the picture and its size are not kept. loadAsync() posts to the main thread, which
// marks the symbol loaded and runs the done-loading listeners added so far; a listener added
// after that is posted at once.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PictureMarkerSymbol extends Symbol {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> doneLoadingListeners = new ArrayList<>();
    private boolean loaded;

    public PictureMarkerSymbol(BitmapDrawable image) {
    }

    public void setWidth(float width) {
    }

    public void setHeight(float height) {
    }

    public void setOffsetY(float offsetY) {
    }

    public void loadAsync() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> listeners;
                synchronized (doneLoadingListeners) {
                    if (loaded) {
                        return;
                    }
                    loaded = true;
                    listeners = new ArrayList<>(doneLoadingListeners);
                    doneLoadingListeners.clear();
                }
                for (Runnable listener : listeners) {
                    listener.run();
                }
            }
        });
    }

    public void addDoneLoadingListener(Runnable listener) {
        synchronized (doneLoadingListeners) {
            if (!loaded) {
                doneLoadingListeners.add(listener);
                return;
            }
        }
        mainHandler.post(listener);
    }
}
