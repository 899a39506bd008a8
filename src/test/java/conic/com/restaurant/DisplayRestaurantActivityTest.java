/*
 * Runs DisplayRestaurantActivity under Robolectric for restaurants picked by the "pid" extra. It
 * checks the shown fields and the intents started by the call, email and directions buttons. It
 * also checks that ShowMap marks and centres on the restaurant those intents carry. Each test
 * builds a fresh activity through open and reads views through text. It captures started
 * activities through click, whose null result means a button started nothing.
 */
package conic.com.restaurant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayRestaurantActivityTest {

    private static DisplayRestaurantActivity open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayRestaurantActivity.class);
        // setup() drives create, start and resume, so every field is filled before the tests read
        // the views.
        return Robolectric.buildActivity(DisplayRestaurantActivity.class, intent.putExtra("pid", pid)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the next intent Robolectric recorded as started, or null if the click started no
        // activity. The tests use that null for rows without a telephone or email.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheRowAndDashesForNulls() {
        DisplayRestaurantActivity full = open("1");
        // Expected texts in the same order as ids below. Latitude and longitude are compared as
        // plain decimal strings.
        String[] shown = { "CASA LIPOVA", "Traditional", "Str. Florilor 3", "0210000001", "rezervari@casalipova.example",
                "www.casalipova.example", "44.4268", "26.1025", "10:00-23:00", "30-60 lei" };
        int[] ids = { R.id.name, R.id.type, R.id.address, R.id.telephone, R.id.email, R.id.www, R.id.latitude,
                R.id.longitude, R.id.orar, R.id.pret };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(full, ids[i]));
        }
        // Row 6 lacks address, web, hours and price, and each of those views is expected to show a
        // single dash.
        DisplayRestaurantActivity sparse = open("6");
        assertEquals("TRATTORIA ROMA", text(sparse, R.id.name));
        for (int id : new int[] { R.id.address, R.id.www, R.id.orar, R.id.pret }) {
            assertEquals("-", text(sparse, id));
        }
    }

    @Test
    public void callButtonCallsTheTelephoneIfAny() {
        Intent call = click(open("1"), R.id.phonecall);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0210000001", call.getDataString());
        // Row 7 has no telephone, so the call button is expected to start nothing.
        assertNull(click(open("7"), R.id.phonecall));
    }

    @Test
    public void emailButtonOffersAReservationMailOnlyWithAnAddress() {
        Intent chooser = click(open("1"), R.id.sendemail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the mail fields are read
        // from the inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "rezervari@casalipova.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Rezervare", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Doresc o rezervare", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Row 2 has no email address, so no chooser should be started.
        assertNull(click(open("2"), R.id.sendemail));
    }

    @Test
    public void bothDirectionsButtonsOpenTheMapOnTheRestaurant() {
        // Both directions buttons are expected to build the same intent for row 4.
        for (int id : new int[] { R.id.getdirections, R.id.getdirectionsB }) {
            Intent map = click(open("4"), id);
            assertEquals(ShowMap.class.getName(), map.getComponent().getClassName());
            Bundle bundle = map.getBundleExtra("bundle");
            LatLng pos = bundle.getParcelable("pos");
            // A delta of 0 works because LatLng writes and reads both doubles unchanged through
            // the parcel.
            assertEquals(44.4400, pos.latitude, 0);
            assertEquals(26.1150, pos.longitude, 0);
            assertEquals("CASA VECHE", bundle.getString("denumire"));
        }
    }

    @Test
    public void mapMarksTheRestaurantAndCentresOnIt() {
        Intent intent = click(open("4"), R.id.getdirections);
        // The directions intent is fed into ShowMap as a real navigation would. getMapAsync calls
        // back at once with the fragment's one GoogleMap, so shown[0] is the same map ShowMap
        // already drew on, holding its marker and camera.
        ShowMap screen = Robolectric.buildActivity(ShowMap.class, intent).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> shown[0] = map);
        assertEquals(1, shown[0].markers.size());
        assertEquals("CASA VECHE", shown[0].markers.get(0).title);
        assertEquals(44.4400, shown[0].markers.get(0).position.latitude, 0);
        assertEquals(26.1150, shown[0].camera.target.longitude, 0);
        assertEquals(44.4400, shown[0].camera.target.latitude, 0);
    }
}
