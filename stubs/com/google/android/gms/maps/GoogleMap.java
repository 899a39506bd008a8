// Stand-in for Google Maps (Play services): its map needs Google's servers, which no machine here has.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the camera it is given. */
public final class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public CameraUpdate camera;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
