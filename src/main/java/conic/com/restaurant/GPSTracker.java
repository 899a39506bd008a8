package conic.com.restaurant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the phone's last known location from the GPS or network provider, once, when created.
 * canGetLocation() is false when neither provider is enabled; latitude and longitude stay null
 * without a last known location.
 */
public class GPSTracker {

	private final Context mContext;
	private boolean canGetLocation = false;
	Double latitude;
	Double longitude;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					break;
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Asks the user to turn location on: "Settings" opens the location settings, "Cancel" closes
	 * the dialog.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(mContext)
		.setTitle("GPS settings")
		.setMessage("GPS is not enabled. Do you want to go to the settings menu?")
		.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.show();
	}
}
