// Stand-in for android-maps-extensions' GoogleMap (Google Play services' map can't run here):
// keeps its markers, polylines, camera, padding, style and UI settings.
package com.androidmapsextensions;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private CameraUpdate camera;
    private MapStyleOptions mapStyle;
    private int[] padding = new int[4];

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** A tap on a marker, as the map would report it. */
    public boolean clickMarker(Marker marker) {
        // Not in the library's map: it calls the listener directly, as for a tap, and gives false
        // when no listener is set.
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
    }

    public int[] getPadding() {
        return padding;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // Always true here, while the real map returns false for a style it cannot parse.
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void animateCamera(CameraUpdate update) {
        // Records the update at once, with no animation.
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
