/*
 * Shows one restaurant's details and offers call, email and map actions for it. onCreate reads the
 * id passed under the pid extra, asks MyDatabase for that row and fills the layout's text views
 * from the returned cursor. That cursor stays open in the restaurant field because every button
 * listener reads its columns again at click time. onDestroy closes it and then the database
 * helper.
 */
package conic.com.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class DisplayRestaurantActivity extends Activity {
	 
    String Name;
    String pid;
    private ImageButton button;
    private ImageButton buttonEmail;
    private ImageButton buttonDirections;
    private ImageButton buttonDirectionsB;
    private MyDatabase db;
    // Intent extra key
    private static final String TAG_PID = "pid";
    /**
     * Row cursor from getRestaurant, already on its first row. It is kept open for the click
     * listeners and closed in onDestroy.
     */
    private Cursor restaurant; 
    TextView tName;
    TextView tType;
    TextView tEmail;
    TextView tAddress;
    TextView tTelephone;
    TextView tWww;
    TextView tLatitude;
    TextView tLongitude;
    TextView tPret;
    TextView tOrar;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_restaurant);
        // getting restaurant id from intent
        Intent i = getIntent();
        pid = i.getStringExtra(TAG_PID);
        db = new MyDatabase(this);
        // getRestaurant binds pid as a query argument and returns the cursor already moved to its
        // first row, so the getString calls below read that row without moving it.
        restaurant = db.getRestaurant(pid);
		 
        // displaying all data in textviews
	    if (restaurant != null) {
	    	 TextView tName = (TextView) findViewById(R.id.name);
	    	 // Column values go through Html.fromHtml, so markup stored in the database is
	    	 // rendered rather than shown as text. The name is upper-cased before rendering.
	    	 tName.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("Name")).toString().toUpperCase()));
	    	 TextView tType = (TextView) findViewById(R.id.type);
	    	 // Each remaining field follows one pattern: a NULL column shows "-" and any other
	    	 // value is rendered as HTML. An empty string stays empty rather than becoming "-".
	    	 if(restaurant.getString(restaurant.getColumnIndex("Type"))!=null) {tType.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("Type")).toString()));}
	    	 else tType.setText("-");
	    	 TextView tAddress = (TextView) findViewById(R.id.address);
	    	 if(restaurant.getString(restaurant.getColumnIndex("address"))!=null) {tAddress.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("address")).toString()));}
	    	 else tAddress.setText("-");
	    	 TextView tTelephone = (TextView) findViewById(R.id.telephone);
	    	 if(restaurant.getString(restaurant.getColumnIndex("telephone"))!=null) {tTelephone.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("telephone")).toString()));}
	    	 else tTelephone.setText("-");
	    	 TextView tEmail = (TextView) findViewById(R.id.email);
	    	 if(restaurant.getString(restaurant.getColumnIndex("email"))!=null) {tEmail.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("email")).toString()));}
	    	 else tEmail.setText("-");
	    	 TextView tWww = (TextView) findViewById(R.id.www);
	    	 if(restaurant.getString(restaurant.getColumnIndex("www"))!=null) {tWww.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("www")).toString()));}
	    	 else tWww.setText("-");
	    	 TextView tLatitude = (TextView) findViewById(R.id.latitude);
	    	 // Coordinates are shown as their stored text; the directions buttons parse this same
	    	 // text into doubles.
	    	 if(restaurant.getString(restaurant.getColumnIndex("latitude"))!=null) {tLatitude.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("latitude")).toString()));}
	    	 else tLatitude.setText("-");
	    	 TextView tLongitude = (TextView) findViewById(R.id.longitude);
	    	 if(restaurant.getString(restaurant.getColumnIndex("longitude"))!=null) {tLongitude.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("longitude")).toString()));}
	    	 else tLongitude.setText("-");
	    	 TextView tOrar = (TextView) findViewById(R.id.orar);
	    	 if(restaurant.getString(restaurant.getColumnIndex("opening_hours"))!=null) {tOrar.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("opening_hours")).toString()));}
	    	 else tOrar.setText("-");
	    	 TextView tPret = (TextView) findViewById(R.id.pret);
	    	 if(restaurant.getString(restaurant.getColumnIndex("prices"))!=null) {tPret.setText(Html.fromHtml(restaurant.getString(restaurant.getColumnIndex("prices")).toString()));}
	    	 else tPret.setText("-");
       }
       button = (ImageButton)findViewById(R.id.phonecall);
       button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
     		// The telephone value is read at click time. With a NULL telephone the button does
     		// nothing.
     		if (restaurant.getString(restaurant.getColumnIndex("telephone")) == null) return;
     		Log.w("telefon",restaurant.getString(restaurant.getColumnIndex("telephone")).toString());
            // The tel: URI holds the stored number unchanged, so a telephone of 12345 becomes
            // "tel:12345". ACTION_CALL places the call directly, which needs the CALL_PHONE
            // permission, unlike ACTION_DIAL.
            String uri = "tel:" + restaurant.getString(restaurant.getColumnIndex("telephone")).toString() ;
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);	
          }
       });
       buttonEmail = (ImageButton)findViewById(R.id.sendemail);
       buttonEmail.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View arg0) {
	     //button Email
          	if (restaurant.getString(restaurant.getColumnIndex("email")) != null && restaurant.getString(restaurant.getColumnIndex("email")).toString().equals("") == false)
            {
            // The send intent is plain text with the address in EXTRA_EMAIL as a one-element
            // array. Subject and body are prefilled with fixed text, and it is offered through a
            // chooser with an empty title.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{restaurant.getString(restaurant.getColumnIndex("email")).toString()});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Rezervare");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Doresc o rezervare");
            startActivity(Intent.createChooser(emailIntent, ""));
            }
         }
      });
       buttonDirections = (ImageButton)findViewById(R.id.getdirections);
       buttonDirections.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
     		//get directions    
        	LatLng Position = new LatLng(
        			Double.parseDouble(restaurant.getString(restaurant.getColumnIndex("latitude"))),
            		Double.parseDouble(restaurant.getString(restaurant.getColumnIndex("longitude"))));
        	String Denumire = restaurant.getString(restaurant.getColumnIndex("Name")).toString().toUpperCase();
            Bundle args = new Bundle();
            // ShowMap receives a Bundle nested under the extra "bundle". It holds the LatLng under
            // "pos" and the upper-cased name under "denumire", the keys the receiving activity has
            // to use.
            args.putParcelable("pos",Position);
            args.putString("denumire", Denumire);
            Intent i = new Intent(DisplayRestaurantActivity.this, ShowMap.class);
            i.putExtra("bundle", args);
            startActivity(i); 
          }
       });
       buttonDirectionsB = (ImageButton)findViewById(R.id.getdirectionsB);
       // This second directions button has a listener identical to the first one and opens ShowMap
       // with the same bundle.
       buttonDirectionsB.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
     		//get directions    
          	LatLng Position = new LatLng(
          			Double.parseDouble(restaurant.getString(restaurant.getColumnIndex("latitude"))),
              		Double.parseDouble(restaurant.getString(restaurant.getColumnIndex("longitude"))));
          	String Denumire = restaurant.getString(restaurant.getColumnIndex("Name")).toString().toUpperCase();
              Bundle args = new Bundle();
              args.putParcelable("pos",Position);
              args.putString("denumire", Denumire);
              Intent i = new Intent(DisplayRestaurantActivity.this, ShowMap.class);
              i.putExtra("bundle", args);
              startActivity(i); 
          }
       });

    }
    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper whose database it reads from.
        restaurant.close();
        db.close();
        super.onDestroy();
    }
}
