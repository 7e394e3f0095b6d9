/*
 * Hosts the chart screen, its three buttons, and the device-location lookup that feeds latitude
 * and longitude into Settings and the chart. onCreate publishes the activity in the static
 * instance, initialises Settings, builds the one-shot location callback, then starts the
 * permission flow. Permission leads to updateLocation, either directly or through
 * onRequestPermissionsResult. That method tries the last known location and, when it is null,
 * falls back to periodic updates that the callback cancels on its first result.
 */
package com.lorrirex.planetrisesetgraph;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity extends AppCompatActivity  {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
	 
	 /**
	  * Static handle that other screens, such as the day-details date picker, use as their
	  * context.
	  */
	 public static MainActivity instance;
	 private FusedLocationProviderClient mFusedLocationClient;
	 LocationCallback mLocationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        instance = this;

        Settings.init();
        setContentView(R.layout.activity_main);
        findViewById(R.id.settingsButton).setOnClickListener(new android.view.View.OnClickListener(){
        	public void onClick(View v){
        		showOptionsMenu();        		
        	}
        });
        findViewById(R.id.calendarButton).setOnClickListener(new android.view.View.OnClickListener(){
        	public void onClick(View v){
        		YearPickerDialog yp = new YearPickerDialog(MainActivity.this);
        		yp.show();
        	}
        });
        findViewById(R.id.detailButton).setOnClickListener(new android.view.View.OnClickListener(){
        	public void onClick(View v){
        		showDetailWindow();        		
        	}
        });

        // Must exist before updateLocation runs, because a null last location makes that method
        // pass this callback to requestLocationUpdates.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                for (Location location : locationResult.getLocations()) {
                    // Removing updates on the first delivered batch makes this a one-shot request
                    // that ends the periodic updates.
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    if (location != null) {
                        Settings.set("lat", (float)location.getLatitude());
                        Settings.set("lon", (float)location.getLongitude());
                        ChartView v = findViewById(R.id.chartview);
                        // The chart only exists after the view's first draw, so a location that
                        // arrives earlier is kept in Settings only.
                        if(v!=null&&v.chart!=null) {
                            v.chart.setLatLon((float)location.getLatitude(), (float)location.getLongitude());
                            System.out.println("Got updated location");
                            Log.e("Location","Got updated location");
                        } else {
                            // Logged when the chart view is missing or has not drawn yet.
                            Log.e("Location","Got updated location failed");
                        }
                    }
                }
            }
        };

        requestLocationPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates still waiting for their first fix end with the screen.
        if (mFusedLocationClient != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void showDetailWindow(){
    	DayDetailsActivity dm = new DayDetailsActivity();
    	dm.show(getFragmentManager(),"tag");
    }

    /**
     * Has three outcomes. If permission is already held, it goes straight to updateLocation.
     * Otherwise it shows an explanation dialog whose OK button asks for permission, or it asks
     * immediately. Both requests answer in onRequestPermissionsResult under
     * MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void requestLocationPermission()    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder builder =  new AlertDialog.Builder(this)
                        .setTitle("Request Location Permission")
                        .setMessage("This app requires access to this device's location in order to show accurate rise and set times.  If access is not granted, a default location in the Mid-USA will be used.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        });
                builder.create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
        else
        {
            updateLocation();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the location request code is handled; any other code falls through and nothing
            // is done.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Rechecks the permission itself before calling updateLocation, whose location
                    // calls throw SecurityException without it.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        updateLocation();
                    }
                }
                return;
            }
        }
    }
    /**
     * The location client is created here, so it stays null until permission is granted, which is
     * why onDestroy checks for null.
     */
    private void updateLocation(){
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        try {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // Stores the fix in Settings and, when the chart already exists,
                                // moves the chart to the new latitude and longitude.
                                Settings.set("lat", (float)location.getLatitude());
                                Settings.set("lon", (float)location.getLongitude());
                                ChartView v = findViewById(R.id.chartview);
                                if(v!=null&&v.chart!=null)
                                    v.chart.setLatLon((float)location.getLatitude(), (float)location.getLongitude());
                                System.out.println("Location Update!");
                            }
                            else
                            {
                                System.out.println("Locaiton was null");
                                // With no cached fix, updates are requested at a 5000 ms interval
                                // until mLocationCallback receives one and removes them.
                                LocationRequest mLocationRequest = new LocationRequest();
                                mLocationRequest.setInterval(5000);
                                // Request location updates
                                try {
                                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);

                                } catch (SecurityException ex){
                                    System.out.println(ex.toString());
                                }
                            }
                        }
                    });
        }
        catch(java.lang.SecurityException ex)
            {
                // When location permission is missing, the failure is only printed, and lat and
                // lon keep their stored values.
                System.out.println("Security Exception:" + ex.toString() );
            }

    }


	
		/**
		 * Opens the settings as a framework DialogFragment, so it uses getFragmentManager rather
		 * than the support manager.
		 */
		protected void showOptionsMenu()   {
			SettingsActivity d = new SettingsActivity();
			d.show(getFragmentManager(),"tag");
			
		}

}
