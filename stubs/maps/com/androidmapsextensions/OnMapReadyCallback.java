// Stand-in for android-maps-extensions' OnMapReadyCallback (Google Play services' map can't run here).
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
