/*
 * Lists restaurants with their distance from the device, loads more rows on demand, filters by
 * name and opens a detail screen for a tapped row, with banner and interstitial ads around it.
 * displayListView copies each database page into a MatrixCursor of _id, Name, Type and a formatted
 * distance, which a SimpleCursorAdapter binds to list rows. The Load More footer appends rows to
 * whichever MatrixCursor the adapter holds, and the filter provider replaces that cursor with a
 * new one for each query. Item clicks pass the row's _id, read back from its pid view, to
 * DisplayRestaurantActivity and may show an interstitial limited by the shared counter and stime
 * fields.
 */
package conic.com.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements LocationListener {
	
    private MyDatabase dbHelper;
    private SimpleCursorAdapter dataAdapter;
    private ShareActionProvider mShareActionProvider;
	/**
	 * Shown after item clicks once loaded; the listener set in displayListView reloads it after
	 * each close.
	 */
	InterstitialAd mInterstitialAd;
    private static final String TAG_PID = "pid";
    /**
     * Counts the interstitials shown by this activity instance. The click listeners show one only
     * while it is at most 4, so at most five are shown.
     */
    Integer counter=0;
    /**
     * Time in ms of the last interstitial show. Starting at 0 lets the first one show at once;
     * later ones need 40000 ms (40 s) to have passed.
     */
    long stime=0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//AdView
		AdView mAdView = (AdView) findViewById(R.id.adView);
   	    AdRequest adRequest = new AdRequest.Builder().build();
   	    mAdView.loadAd(adRequest);
   	    //Interstitial
    	mInterstitialAd = new InterstitialAd(this);
    	mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	requestNewInterstitial();
		// Open your database
		dbHelper = new MyDatabase(this);
		// displayListView runs after mInterstitialAd is created because it sets the ad listener on
		// it.
		displayListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
	    // Locate MenuItem with ShareActionProvider
	    MenuItem item = menu.findItem(R.id.menu_item_share);
	    // Fetch and store ShareActionProvider
	    mShareActionProvider = (ShareActionProvider) item.getActionProvider();
	    // The share action offers doShare's intent, a plain-text message with a fixed promotional
	    // text.
	    mShareActionProvider.setShareIntent(doShare());
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        // Settings is consumed without doing anything; other items get the default handling.
	        case R.id.action_settings:
	 
	                return true;
	        default:
	                return super.onOptionsItemSelected(item);
	    }
	}
	public Intent doShare() {

	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);

	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_TEXT, "More applications on https://play.google.com/store/apps/developer?id=Sample+Developer");
	   
	    return intent;
	}
  /**
   * Holds the distance text of the row being built. Every row loop sets it before adding the row,
   * so between loops it only holds the last row's text.
   */
  String dist;
  // LocationListener callbacks
	  public void onLocationChanged(Location location) {
	    // The coordinates go into locals only. Load More and the filter call this with the last
	    // known location but compute their distances from that location directly.
	    double latitude = location.getLatitude();
	    double longitude = location.getLongitude();
	  }
	
	  public void onProviderDisabled(String provider) {
	    // can be safely ignored
	  }
	
	  public void onProviderEnabled(String provider) {
	    // can be safely ignored
	  }
	
	  public void onStatusChanged(String provider, int status, Bundle extras) {
	    // can be safely ignored
	  }
	  private void displayListView() {
	
		// getRestaurants yields the first page: up to 10 rows ordered by _id.
		Cursor cursor = dbHelper.getRestaurants();
		// The starting location comes from GPSTracker. Without a fix its settings alert is shown,
		// and the list still loads with empty distances.
		GPSTracker gps = new GPSTracker(this);
		Double latitude = null;
		Double longitude = null;
		if(gps.canGetLocation())
		{
		 latitude = gps.latitude;
		 longitude = gps.longitude;
		}else
		{
		 gps.showSettingsAlert();
		}
		// With no fix, locationA keeps its default coordinates. The distance is then still
		// computed but replaced by an empty string below.
		Location locationA = new Location("point A");
		if(latitude!=null)
		{
	     locationA.setLatitude(gps.latitude);
	     locationA.setLongitude(gps.longitude);
		}

		// Get a MatrixCursor and an iterator over its values
		String[] columns = { "_id", "Name", "Type", "Distance"};
		

		// The adapter needs a _id column, which is filled from the database's rowid alias. The
		// MatrixCursor is managed along with the activity's lifecycle.
		MatrixCursor source = new MatrixCursor(columns);
		startManagingCursor(source);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			Location locationB = new Location("point B");
	        locationB.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
	        locationB.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));

	         // distanceTo gives metres, which are converted to kilometres and formatted to two
	         // decimals in the default locale, so 2500 m gives "2.50 km".
	         float distance = (locationA.distanceTo(locationB)/1000);
		     if(latitude != null)
		     dist = String.format("%.2f", distance).concat(" km");
		     else dist="";
		     source.addRow(new Object[] { cursor.getString(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("Name")),cursor.getString(cursor.getColumnIndex("Type")),dist});
		     cursor.moveToNext();
	    }
		cursor.close();
		
	    // Positions match columns, so _id goes into R.id.pid, from which the click listeners read
	    // the restaurant id back.
	    int[] to = new int[]{R.id.pid,R.id.name,R.id.type,R.id.distance}; //The textviews that you are showing it to
		// Now create a simple cursor adapter and set it to display
		  dataAdapter = new SimpleCursorAdapter(this,R.layout.list_item,
						source,columns,to,0);
		final ListView listView = (ListView) findViewById(R.id.lista);
		// The footer button loads the next page. It is added before setAdapter, the order older
		// Android releases require for footers.
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Load More");
		 
		// Adding button to listview at footer
		listView.addFooterView(btnLoadMore);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);
		
		// This first click listener opens the row's restaurant. It then shows a loaded
		// interstitial if fewer than five have been shown and 40 s have passed since the last one.
		// Load More and the filter later replace this listener.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					String restaurantId = ((TextView) view.findViewById(R.id.pid))
					        .getText().toString();
				    startDisplayRestaurant(restaurantId);
				    //Show interstitial after display restaurant
				
				    if (mInterstitialAd.isLoaded()) {
				      long curtime = System.currentTimeMillis(); 
					  if((counter <=4)&&(curtime>=stime+40000))
					  {
				        mInterstitialAd.show();
				        counter++;
				        stime=System.currentTimeMillis();
				        Log.d("contor",counter.toString());
				        }
				    }
				
			}
		});
	 	// Each close requests the next interstitial, so isLoaded can become true again for a later
	 	// click.
	 	mInterstitialAd.setAdListener(new AdListener() {
	    	@Override
	        public void onAdClosed() {
	        requestNewInterstitial();
	        }
	    });
		 
		// Listening to Load More button click event
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// CountAllRecords returns a cursor already on its single count row, so getInt(0)
				// reads the total without moving.
				Cursor countcurs =dbHelper.CountAllRecords();
				int count= countcurs.getInt(0);
				countcurs.close();
				// After addFooterView, getAdapter() returns a wrapper whose count includes the
				// footer: 10 rows give countlv = 11, so the footer is left out of the comparison.
				Integer countlv=listView.getAdapter().getCount();
				Log.d("MyLog","countlv: " + countlv);
				Log.d("MyLog","count: " + count);
				if(count>countlv-1)//if there are still elements that aren't displayed
				{
				// The footer is the last adapter position, and it is visible because it was just
				// clicked. The last visible position therefore equals the number of rows loaded:
				// with 10 rows it is 10, so the query fetches the 11th to 20th rows by _id.
				Integer lastVisiblePosition=listView.getLastVisiblePosition();
				Cursor cursor = dbHelper.getLimitRestaurants("10",lastVisiblePosition);
                //get location
                Criteria criteria = new Criteria();
    		    LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    		    // Load More uses the last known location of the best enabled provider instead of
    		    // GPSTracker. With no enabled provider or no cached fix, the distances are left
    		    // empty.
    		    String bestProvider = mlocManager.getBestProvider(criteria, true);
    		    Location location = bestProvider == null ? null : mlocManager.getLastKnownLocation(bestProvider);
    		    if(location!=null)onLocationChanged(location);
				//get distance between two points
				Location locationA = new Location("point A");
				if(location != null)
				{
			     locationA.setLatitude(location.getLatitude());
			     locationA.setLongitude(location.getLongitude());
				}
				// There is no moveToFirst here because getLimitRestaurants already positioned the
				// cursor.
				while(!cursor.isAfterLast()) {
					Location locationB = new Location("point B");
			        locationB.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
			        locationB.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));

			         float distance = (locationA.distanceTo(locationB)/1000);
				     if(location != null)
				     dist = String.format("%.2f", distance).concat(" km");
				     else dist="";
				     // Rows are appended to the MatrixCursor the adapter holds now (the filter's, once
				     // it has run), and notifyDataSetChanged below redraws the list.
				     ((MatrixCursor) dataAdapter.getCursor()).addRow(new Object[] { cursor.getString(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("Name")),cursor.getString(cursor.getColumnIndex("Type")),dist});
				     cursor.moveToNext();
			    }
				cursor.close();
				
				// Replaces the item click listener with one that opens the restaurant directly and
				// applies the same interstitial limits.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						String restaurantId = ((TextView) view.findViewById(R.id.pid))
						        .getText().toString();
					    Intent in = new Intent(getApplicationContext(), DisplayRestaurantActivity.class);
						in.putExtra(TAG_PID, restaurantId);
						startActivityForResult(in, 100);
						if (mInterstitialAd.isLoaded()) {
						  long curtime = System.currentTimeMillis(); 	
						  if((counter <=4)&&(curtime>=stime+40000))
						  {
					        mInterstitialAd.show();
					        counter++;
					        stime=System.currentTimeMillis();
					        Log.d("contor",counter.toString());
					        }
						}
					
					}
				});
				// notify data changes to list adapater
				dataAdapter.notifyDataSetChanged();
			}
		  }
		});
	 
		EditText myFilter = (EditText) findViewById(R.id.myFilter);
		myFilter.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Each text change starts a filter pass. The adapter's filter calls the provider
				// below and swaps in the cursor it returns.
				dataAdapter.getFilter().filter(s.toString());
			}
		});
		 
		// Every query matches Name against the typed text and recomputes distances from the last
		// known location. It returns a new MatrixCursor with the same four columns, so the
		// adapter's column-to-view mapping still applies.
		dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence constraint) {
				// The listener installed here opens the restaurant without the interstitial check.
				// It stays until Load More installs its own listener again.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						String restaurantId = ((TextView) view.findViewById(R.id.pid))
						        .getText().toString();
					    Intent in = new Intent(getApplicationContext(), DisplayRestaurantActivity.class);
						in.putExtra(TAG_PID, restaurantId);
						startActivityForResult(in, 100);
						
					}
				});
				Cursor cursor =
						dbHelper.getSearchRestaurant(constraint.toString());
				 LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				 Criteria criteria = new Criteria();
				 String bestProvider = mlocManager.getBestProvider(criteria, true);
				 Location location = bestProvider == null ? null : mlocManager.getLastKnownLocation(bestProvider);
				 if(location!=null)onLocationChanged(location);
				 Location locationA = new Location("point A");
				 if(location != null)
				 {
				   locationA.setLatitude(location.getLatitude());
				   locationA.setLongitude(location.getLongitude());
				 }
				 // Get a MatrixCursor and an iterator over its values
				String[] columns = { "_id", "Name", "Type","Distance"};
				MatrixCursor source = new MatrixCursor(columns);
				startManagingCursor(source);
				cursor.moveToFirst();
				Log.d("Value:",constraint.toString());
				while(!cursor.isAfterLast()) {
					Log.d("Name:",cursor.getString(cursor.getColumnIndex("Name")));
			    	Location locationB = new Location("point B");
			        locationB.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))));
			        locationB.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude"))));

			        float distance = (locationA.distanceTo(locationB)/1000);
			        if(location != null)
				       dist = String.format("%.2f", distance).concat(" km");
				    else dist="";
				       source.addRow(new Object[] { cursor.getString(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("Name")),cursor.getString(cursor.getColumnIndex("Type")),dist});
				       cursor.moveToNext();
			    }
				cursor.close();
			
				return source;
			}
		});

	}
	@Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes finishes the activity, and No only dismisses the dialog.
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Closing Application")
        .setMessage("Are you sure you want to close the application?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 finish();
            }

        })
        .setNegativeButton("No", null)
        .show();
}
	/**
	 * Loads the next interstitial with the given test-device marker. It is called at startup and
	 * after every close.
	 */
	private void requestNewInterstitial() {
	        AdRequest adRequest = new AdRequest.Builder()
	                .addTestDevice("YOUR_DEVICE_HASH")
	                .build();
	        mInterstitialAd.loadAd(adRequest);
	    }
  /**
   * Opens the detail screen with request code 100, putting the id under the pid key that
   * DisplayRestaurantActivity reads.
   */
  public void startDisplayRestaurant(String pid) 
    {
		   Intent in = new Intent(getApplicationContext(), DisplayRestaurantActivity.class);
		   in.putExtra(TAG_PID,pid);
		   startActivityForResult(in, 100);
    }
   
}
