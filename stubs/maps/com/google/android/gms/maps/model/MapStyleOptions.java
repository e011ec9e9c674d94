// Stand-in for Google Play services' maps MapStyleOptions (the maps SDK can't run here): a plain value.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
