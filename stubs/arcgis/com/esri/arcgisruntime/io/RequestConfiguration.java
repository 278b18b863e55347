// Stand-in for ArcGIS Runtime's RequestConfiguration (com.esri.arcgisruntime.io). Nothing is
// fetched; the headers are only kept.
package com.esri.arcgisruntime.io;

import java.util.HashMap;
import java.util.Map;

public class RequestConfiguration {

    private final Map<String, String> headers = new HashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }
}
