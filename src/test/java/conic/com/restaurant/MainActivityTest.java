/*
 * Drives MainActivity under Robolectric and checks the restaurant list with distances, the name
 * filter, the Load More footer, the location-settings and closing dialogs, the interstitial ad
 * limits and the options menu. start() seeds a GPS last known location at LAT, LON before building
 * the activity, so shown distances can be compared with km(), which computes them the same way.
 * Tests that build the activity directly get no seeded location. Helpers read and click adapter
 * rows and dialog buttons, then idle the main looper so posted work runs before the assertions.
 */
package conic.com.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ActivityChooserModel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The seeded device position. A restaurant at exactly this point shows "0.00 km".
     */
    private static final double LAT = 44.4268, LON = 26.1025;

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static MainActivity start() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LON);
        // Set before the activity is built, so the first list it shows already has distances.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String km(double lat, double lon) {
        float[] d = new float[1];
        Location.distanceBetween(LAT, LON, lat, lon, d);
        // Turns metres into kilometres with two decimals plus " km". For example, 1500 m gives
        // "1.50 km".
        return String.format("%.2f", d[0] / 1000).concat(" km");
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.lista);
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row view for the position instead of reading on-screen children. This
        // lets rows outside the visible area be checked too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // performItemClick reaches the list's OnItemClickListener as a tap would, passing the
        // row's view, position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    private static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs work the click posted to the main thread, such as the dismissal, before the test
        // looks at the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The filter queries on its own thread and publishes on the main one. */
    private static void filter(MainActivity activity, String text, int rows) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.myFilter)).setText(text);
        // Polls up to 250 times, 20 ms apart (about 5 s), until the adapter holds the expected
        // matches plus one footer row. If the count never matches, the loop just ends and the
        // following assertions report the difference.
        for (int i = 0; i < 250 && list(activity).getAdapter().getCount() != rows + 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startShowsFirstPageWithDistancesAndAds() {
        MainActivity activity = start();
        ListView list = list(activity);
        // Ten restaurants on the first page plus the Load More footer give 11 entries.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("1", text(list, 0, R.id.pid));
        assertEquals("Casa Lipova", text(list, 0, R.id.name));
        assertEquals("Traditional", text(list, 0, R.id.type));
        assertEquals("0.00 km", text(list, 0, R.id.distance));
        assertEquals("10", text(list, 9, R.id.pid));
        assertEquals("Cafe Parc", text(list, 9, R.id.name));
        assertEquals(km(44.4460, 26.1040), text(list, 9, R.id.distance));
        assertEquals("Load More", ((TextView) list.getAdapter().getView(10, null, list)).getText().toString());
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        // An interstitial is loaded at start, ready for the first row click.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withLocationOffTheSettingsAlertShowsAndTheListStill() {
        // With both GPS and network providers off, no location can be read, so the settings alert
        // is expected.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(11, list(activity).getAdapter().getCount());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second activity raises its own alert. Its negative button only closes it and starts
        // nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void filterKeepsMatchingNamesAndOpensTheirDetail() throws InterruptedException {
        MainActivity activity = start();
        ListView list = list(activity);
        filter(activity, "Vech", 2);
        // Two matches plus the footer. Filtering matches part of a name, so "Vech" finds both
        // "Casa Veche" and "Han Vechi".
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Casa Veche", text(list, 0, R.id.name));
        assertEquals(km(44.4400, 26.1150), text(list, 0, R.id.distance));
        assertEquals("Han Vechi", text(list, 1, R.id.name));
        click(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayRestaurantActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked row's pid: 11 for the second match.
        assertEquals("11", detail.getStringExtra("pid"));

        filter(activity, "zzz", 0);
        // No match leaves only the footer row.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withoutLastKnownLocationDistancesStayEmpty() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a last known location, the distance text stays empty instead of showing a
        // number.
        assertEquals("", text(list(activity), 0, R.id.distance));
        filter(activity, "Casa", 2);
        assertEquals("Casa Lipova", text(list(activity), 0, R.id.name));
        assertEquals("", text(list(activity), 0, R.id.distance));
    }

    /** Scrolls the footer into view, as a user does, and clicks it. */
    private static void loadMore(ListView list, int footer) {
        // setSelection scrolls the footer into layout, and the idle lets layout and any scroll
        // handling run. The assertion then makes sure the footer is the last visible row before
        // its child view is clicked.
        list.setSelection(footer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(footer, list.getLastVisiblePosition());
        list.getChildAt(list.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadMoreAppendsTheNextRowsToTheShownList() throws InterruptedException {
        MainActivity activity = start();
        ListView list = list(activity);
        loadMore(list, 10);
        // One more restaurant follows the first ten: 11 rows plus the footer make 12.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("11", text(list, 10, R.id.pid));
        assertEquals("Han Vechi", text(list, 10, R.id.name));
        assertEquals(km(44.4310, 26.0980), text(list, 10, R.id.distance));
        loadMore(list, 11);
        // A second load with nothing left keeps the count at 12.
        assertEquals(12, list.getAdapter().getCount());
        filter(activity, "zzz", 0);
        // After a filter with no matches, the footer at position 0 is clicked. The list is
        // expected to go back to the first page, with 10 rows plus the footer.
        loadMore(list, 0);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("Casa Lipova", text(list, 0, R.id.name));
    }

    @Test
    public void interstitialShowsAtMostFiveTimes40SecondsApart() {
        MainActivity activity = start();
        ListView list = list(activity);
        click(list, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("pid"));
        // The first click shows the interstitial and counts it once.
        assertEquals(1, (int) activity.counter);
        assertTrue(activity.mInterstitialAd.isLoaded());
        click(list, 1);
        // An immediate second click is not counted, because less than 40 s have passed since
        // stime.
        assertEquals(1, (int) activity.counter);
        for (int i = 0; i < 5; i++) {
            // Moving stime back 40000 ms makes each click look 40 s later. That is 1 plus 5
            // possible shows, yet counter stops at 5, the limit.
            activity.stime -= 40000;
            click(list, 2);
        }
        assertEquals(5, (int) activity.counter);
    }

    @Test
    public void shareItemHoldsTheShareIntent() {
        MainActivity activity = start();
        MenuBuilder menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider() instanceof ShareActionProvider);
        // ShareActionProvider passes its intent to the ActivityChooserModel under the default
        // history file, so the test reads it back from there.
        Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("More applications on "));
    }

    @Test
    public void settingsItemIsConsumedAndStartsNothing() {
        MainActivity activity = start();
        // clickMenuItem returns true when the item is handled, and no activity is expected to
        // start.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Closing Application", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The negative button only dismisses the dialog and the activity keeps running. The
        // positive one below finishes it.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
