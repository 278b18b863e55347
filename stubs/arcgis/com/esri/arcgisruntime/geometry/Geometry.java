// Stand-in for ArcGIS Runtime's Geometry (com.esri.arcgisruntime.geometry).
// fromJson reads the plain JSON forms of a point {x,y}, an envelope {xmin,ymin,xmax,ymax},
// a polyline {paths} and a polygon {rings}; a spatialReference is not read.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class Geometry {

    public abstract Envelope getExtent();

    /** Returns null when the text is not a geometry in one of the forms above. */
    public static Geometry fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("x")) {
                return new Point(object.getDouble("x"), object.getDouble("y"));
            }
            if (object.has("xmin")) {
                return new Envelope(object.getDouble("xmin"), object.getDouble("ymin"),
                        object.getDouble("xmax"), object.getDouble("ymax"));
            }
            if (object.has("paths")) {
                return new Polyline(readParts(object.getJSONArray("paths")));
            }
            if (object.has("rings")) {
                return new Polygon(readParts(object.getJSONArray("rings")));
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    private static List<PointCollection> readParts(JSONArray array) throws JSONException {
        List<PointCollection> parts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray coords = array.getJSONArray(i);
            PointCollection part = new PointCollection(null);
            for (int j = 0; j < coords.length(); j++) {
                JSONArray xy = coords.getJSONArray(j);
                part.add(new Point(xy.getDouble(0), xy.getDouble(1)));
            }
            parts.add(part);
        }
        return parts;
    }
}
