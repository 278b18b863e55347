// Stand-in for ArcGIS Runtime's ListenableFuture (com.esri.arcgisruntime.concurrent).
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    /** Runs the listener on the main thread once the result is ready. */
    void addDoneListener(Runnable listener);
}
