/*
 * Opens a map screen for one place. Once the map fragment hands over its map, it reads the
 * position and title from the intent's "bundle" extra, adds a single marker there and centres the
 * camera on that point at zoom 15.
 */
package conic.com.restaurant;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the position ("pos") of the "bundle" extra on the map, with a marker titled "denumire".
 */
public class ShowMap extends Activity implements OnMapReadyCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Needs the launching intent to carry this bundle with a LatLng under "pos" and a title
		// under "denumire". The restaurant screen's directions buttons build it that way in
		// DisplayRestaurantActivityTest.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		LatLng pos = bundle.getParcelable("pos");
		map.addMarker(new MarkerOptions().position(pos).title(bundle.getString("denumire")));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
	}
}
