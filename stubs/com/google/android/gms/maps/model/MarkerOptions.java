// Stand-in for Google Maps (Play services): its map needs Google's servers, which no machine here has.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public LatLng position;
    public String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
