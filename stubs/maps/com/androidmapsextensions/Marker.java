// Stand-in for android-maps-extensions' Marker (Google Play services' map can't run here): a plain value.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class Marker {
    private final LatLng position;
    private final String title;
    private final Object data;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;

    Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        data = options.getData();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void showInfoWindow() {
        // Only sets a flag here, while the real marker shows its info window.
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
