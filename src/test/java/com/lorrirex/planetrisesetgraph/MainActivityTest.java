/*
 * Drives MainActivity under Robolectric in an 800x480dp landscape window, with New York as the
 * default zone, and checks each feature from the user's side. Helpers start the activity, flush
 * the main looper, paint the chart view into a bitmap, count exact pixel colours, pick dates in
 * the day-details dialog and feed permission results and fixes through the shadow LocationManager.
 * The tests cover chart painting and scrolling, the settings checkboxes, the year picker, local
 * time text across zones and daylight saving, stored settings, and the location paths. Most tests
 * read the static dialogs and the Settings state left by the activity they started.
 */
package com.lorrirex.planetrisesetgraph;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The app's features, run from its start as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {

    /**
     * Opaque ARGB values that are compared exactly with bitmap pixels. Blended edge pixels never
     * match, so the checks only ask for a count above zero.
     */
    private static final int DAY = 0xff5555ff, NIGHT = 0xff000044, SUN = 0xffffff00, MERCURY = 0xffffa500;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newYork() {
        // The EST text and the daylight-saving times below depend on this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Runs the tasks posted to the main looper. Clicks and permission results that post work need
     * this before their effects can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Draws the chart view as a frame does, and returns its chart. */
    private static Chart draw(MainActivity activity) {
        ChartView view = activity.findViewById(R.id.chartview);
        // The view must already be laid out, because Bitmap.createBitmap throws on a zero width or
        // height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.chart;
    }

    private static int count(Bitmap b, int color) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : pixels)
            if (p == color) n++;
        return n;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * month is Calendar's 0-based month, as the callers pass Calendar.DECEMBER or JUNE. Clicking
     * the date view opens a DatePickerDialog, and its positive button applies the date.
     */
    private static void pickDate(int year, int month, int day) {
        DayDetailsActivity.d.findViewById(R.id.datePicker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ShadowLocationManager locationManager(MainActivity activity) {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private static void grant(MainActivity activity) {
        // Robolectric records the grant, and the result callback is then called by hand with the
        // granted code.
        shadowOf(activity).grantPermissions(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_GRANTED});
        idle();
    }

    @Test
    public void openShowsButtonsAndPaintsTheChart() {
        MainActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The defaults are stored before any location is known.
        assertEquals(38.2f, Settings.getFloat("lat"), 0);
        assertEquals(-85.7f, Settings.getFloat("lon"), 0);
        for (int id : new int[]{R.id.settingsButton, R.id.calendarButton, R.id.detailButton})
            assertTrue(activity.findViewById(id).isShown());
        Chart chart = draw(activity);
        // The chart series holds 2000 days.
        assertEquals(2000, chart.series.size());
        assertTrue(count(chart.b, DAY) > 0);
        assertTrue(count(chart.b, NIGHT) > 0);
        assertTrue(count(chart.b, SUN) > 0);
    }

    @Test
    public void dragScrollsTheShownDays() {
        MainActivity activity = start();
        Chart chart = draw(activity);
        ChartView view = activity.findViewById(R.id.chartview);
        long t = SystemClock.uptimeMillis();
        // Dragging from x 600 to x 300 moves 300 pixels. The index then starts at 180 and advances
        // 300/hscale days; with an hscale of 2 it would reach 330.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 200, 0));
        assertEquals(180 + (int) (300 / chart.hscale), chart.scrollIndex);
    }

    @Test
    public void scrollIsClampedToTheSeries() {
        Chart chart = draw(start());
        chart.scroll(-1e6f);
        assertEquals(0, chart.scrollIndex);
        // The drawing reads one day past the last one shown.
        chart.scroll(1e6f);
        // 2000 - 364 - 2 = 1634, which leaves 366 entries from the index to the end of the series.
        assertEquals(2000 - 364 - 2, chart.scrollIndex);
    }

    @Test
    public void settingsCheckBoxStoresAndChartRedrawsWithout() {
        MainActivity activity = start();
        Chart chart = draw(activity);
        assertTrue(count(chart.b, MERCURY) > 0);
        activity.findViewById(R.id.settingsButton).performClick();
        idle();
        CheckBox mercury = SettingsActivity.d.findViewById(R.id.settingMercury);
        assertTrue(mercury.isChecked());
        assertFalse(((CheckBox) SettingsActivity.d.findViewById(R.id.settingUranus)).isChecked());
        ShadowView view = shadowOf((View) activity.findViewById(R.id.chartview));
        // Clears earlier invalidations, so the next check sees only the checkbox click.
        view.clearWasInvalidated();
        mercury.performClick();
        // Settings are stored as strings, so the cleared box is saved as "false".
        assertEquals("false", Settings.getString("mercury"));
        assertTrue(view.wasInvalidated());
        // The same Chart object repaints into its bitmap chart.b, so the count reads the new
        // frame.
        draw(activity);
        assertEquals(0, count(chart.b, MERCURY));
    }

    @Test
    public void yearPickerRebuildsTheChartForThatYear() {
        MainActivity activity = start();
        Chart chart = draw(activity);
        // Cloned, because add would otherwise change the date held in the series. Six months past
        // the first shown day is the year the picker is expected to start on.
        Calendar shown = (Calendar) chart.series.get(chart.scrollIndex)[0].date.clone();
        shown.add(Calendar.MONTH, 6);
        activity.findViewById(R.id.calendarButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.spinnerDigit1);
        assertEquals(2000, picker.getMinValue());
        assertEquals(2050, picker.getMaxValue());
        assertEquals(shown.get(Calendar.YEAR), picker.getValue());
        picker.setValue(2030);
        dialog.findViewById(R.id.buttonSet).performClick();
        assertFalse(dialog.isShowing());
        Calendar first = chart.series.get(0)[0].date;
        // Choosing 2030 rebuilds the series to begin in the current month of 2029 and sets the
        // scroll index back to 180.
        assertEquals(2029, first.get(Calendar.YEAR));
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), first.get(Calendar.MONTH));
        assertEquals(180, chart.scrollIndex);
    }

    @Test
    public void dayDetailsShowTodayThenTheChosenDay() {
        start().findViewById(R.id.detailButton).performClick();
        idle();
        Dialog d = DayDetailsActivity.d;
        // Formats today as text such as "Dec 12 2026".
        assertTrue(text(d, R.id.timeToday).contains(new SimpleDateFormat("MMM d yyyy").format(new Date())));
        int[] ids = {R.id.sunRise, R.id.mercuryTransit, R.id.venusSet, R.id.marsRise, R.id.jupiterTransit,
                R.id.saturnSet, R.id.uranusRise, R.id.neptuneSet};
        for (int id : ids)
            assertTrue(text(d, id).matches("[ 1]\\d:\\d\\d[ap]"));
        assertEquals("0\u00B0", text(d, R.id.sunDistance));
        pickDate(2026, Calendar.DECEMBER, 12);
        // December in New York is standard time, hence EST.
        assertEquals("Sat Dec 12 2026 EST", text(d, R.id.timeToday));
        // Almanac: 7:50a, 12:36p and 5:23p.
        assertEquals(" 7:51a", text(d, R.id.sunRise));
        assertEquals("12:37p", text(d, R.id.sunTransit));
        assertEquals(" 5:23p", text(d, R.id.sunSet));
    }

    @Test
    public void dayDetailsTimesAddDaylightSavingAndWrapPastMidnight() {
        start().findViewById(R.id.detailButton).performClick();
        idle();
        // The Sun transits at 1:40p daylight time in June.
        pickDate(2026, Calendar.JUNE, 21);
        // June in New York is daylight time, UT-4, so the transit is near 1:40p rather than
        // 12:40p.
        assertTrue(text(DayDetailsActivity.d, R.id.sunTransit).matches(" 1:4\\dp"));
        // Seven hours east of UT the 17:37 UT transit falls just past midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        pickDate(2026, Calendar.DECEMBER, 12);
        // 17:37 UT + 7 h = 24:37, which wraps to 0:37 and is shown as 12:37a.
        assertEquals("12:37a", text(DayDetailsActivity.d, R.id.sunTransit));
        // Five and a half hours east of UT the half hour stays.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        pickDate(2026, Calendar.DECEMBER, 12);
        // 17:37 + 5:30 = 23:07, shown as 11:07p.
        assertEquals("11:07p", text(DayDetailsActivity.d, R.id.sunTransit));
    }

    @Test
    public void chartTimesKeepTheHalfHourOfTheZone() {
        // Set before start, so the chart is built in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Chart chart = draw(start());
        PlanetDayStats sun = chart.series.get(0)[0];
        // The UT transit plus exactly 5.5 hours, with nothing rounded to a whole hour.
        assertEquals(RiseSetComputer.getRST(sun.date, chart.lat, chart.lon, 0)[0].transit + 5.5, sun.transit, 1e-9);
    }

    @Test
    public void settingsKeepStoredValuesAndReadOnlyTrueAsTrue() {
        start();
        // commit() writes at once. "TRUE" is not read as true, and the removed key falls back to
        // its default of true.
        Settings.preferences.edit().putString("lat", "10.5").putString("venus", "TRUE")
                .putString("pluto", "true").remove("mars").commit();
        // Reads the stored preferences again into the Settings fields.
        Settings.init();
        assertEquals(10.5f, Settings.getFloat("lat"), 0);
        assertTrue(Settings.mars);
        assertFalse(Settings.venus);
        assertFalse(Settings.pluto);
        assertFalse(Settings.showPlanets[9]);
        assertTrue(Settings.showPlanets[3]);
    }

    @Test
    public void grantedPermissionMovesTheChartToTheLastKnownLocation() {
        MainActivity activity = start();
        // The activity asks for fine location as it starts.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Chart chart = draw(activity);
        // The old list is kept so the check can show the series was rebuilt as a new list.
        ArrayList<PlanetDayStats[]> before = chart.series;
        // A last known fix that is set before the grant lets the grant path use it directly.
        locationManager(activity).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(51.5, -0.1));
        grant(activity);
        assertEquals(51.5f, Settings.getFloat("lat"), 0);
        assertEquals(-0.1f, Settings.getFloat("lon"), 0);
        assertEquals(51.5f, (float) chart.lat, 0);
        assertEquals(-0.1f, (float) chart.lon, 0);
        assertNotSame(before, chart.series);
    }

    @Test
    public void withoutLastKnownLocationTheFirstFixIsTakenAndUpdatesStop() {
        MainActivity activity = start();
        Chart chart = draw(activity);
        grant(activity);
        ShadowLocationManager manager = locationManager(activity);
        // With no last known fix, the grant registers exactly one update listener.
        assertEquals(1, manager.getLocationUpdateListeners().size());
        manager.simulateLocation(location(-33.9, 18.4));
        idle();
        assertEquals(-33.9f, Settings.getFloat("lat"), 0);
        assertEquals(18.4f, (float) chart.lon, 0);
        // After the first fix is taken, the listener is removed.
        assertTrue(manager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void explanationAsksForThePermissionAndDefaultsStayWhenDenied() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set before setup, so onCreate shows an explanation dialog instead of requesting the
        // permission straight away.
        shadowOf(controller.get().getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        MainActivity activity = controller.setup().get();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button in the explanation dialog sends the request with
        // MY_PERMISSIONS_REQUEST_LOCATION.
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_DENIED});
        idle();
        // After a denial, the stored defaults stay unchanged.
        assertEquals(38.2f, Settings.getFloat("lat"), 0);
        assertEquals(-85.7f, Settings.getFloat("lon"), 0);
    }
}
