// Stand-in for Google Maps (Play services): its map needs Google's servers, which no machine here has.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
