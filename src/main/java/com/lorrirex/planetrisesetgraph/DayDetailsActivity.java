/*
 * Builds a dialog that lists, for one date, each shown body's rise, transit and set times and its
 * angular distance from the entry in slot 0, which the sun rows display. onCreateDialog inflates
 * the layout into the static dialog d and fills it for the current moment. The date button opens a
 * picker whose choice refills the same views through displayRiseSetTimes. That method stores the
 * date in calendar and the results in stats, which the picker and getDistance read later, so it
 * must run before either of them.
 */
package com.lorrirex.planetrisesetgraph;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayDetailsActivity extends DialogFragment  {
	
	PlanetDayStats[] stats;
	public static Dialog d;
	Calendar calendar;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The content view must be set before displayRiseSetTimes, which looks up every text view
	    // in d.
	    d.setContentView(R.layout.detailsscreen);
	    displayRiseSetTimes(Calendar.getInstance());
	    d.findViewById(R.id.datePicker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker();				
			}
		});
	    return d; 
    }
    private void displayRiseSetTimes(Calendar calendar){
	    this.calendar=calendar;
    	// The raw offset in hours keeps its minutes, so a zone such as UTC+5:30 is passed as 5.5.
    	// Daylight saving is not included here; FormatTime adds it later.
    	stats = RiseSetComputer.getRST(calendar,
		    		   Settings.getFloat("lat"),
		    		   Settings.getFloat("lon"),
		    		   calendar.getTimeZone().getRawOffset()/1000/60/60d);
	    
	    // Only slots 0, 1, 2 and 4 to 8 of stats are shown below. Slot 0 also gets the moon age,
	    // which this method does not display.
	    stats[0].moonPhase = MoonPhase.getMoonAge(calendar);
	    
	    // Formats the instant in the device's default zone and locale as weekday, short month,
	    // day, year and zone abbreviation.
	    SimpleDateFormat sdf = new SimpleDateFormat("E MMM d yyyy z");
	    ((TextView)d.findViewById(R.id.timeToday)).setText(sdf.format(calendar.getTime()));
	    ((TextView)d.findViewById(R.id.sunRise)).setText(FormatTime(calendar, stats[0].rise));
	    ((TextView)d.findViewById(R.id.sunTransit)).setText(FormatTime(calendar, stats[0].transit));
	    ((TextView)d.findViewById(R.id.sunSet)).setText(FormatTime(calendar, stats[0].set));
	    ((TextView)d.findViewById(R.id.sunDistance)).setText(getDistance(0) );
	    
	    ((TextView)d.findViewById(R.id.mercuryRise)).setText(FormatTime(calendar, stats[1].rise));
	    ((TextView)d.findViewById(R.id.mercuryTransit)).setText(FormatTime(calendar, stats[1].transit));
	    ((TextView)d.findViewById(R.id.mercurySet)).setText(FormatTime(calendar, stats[1].set));
	    ((TextView)d.findViewById(R.id.mercuryDistance)).setText(getDistance(1) );
	    
	    ((TextView)d.findViewById(R.id.venusRise)).setText(FormatTime(calendar, stats[2].rise));
	    ((TextView)d.findViewById(R.id.venusTransit)).setText(FormatTime(calendar, stats[2].transit));
	    ((TextView)d.findViewById(R.id.venusSet)).setText(FormatTime(calendar, stats[2].set));
	    ((TextView)d.findViewById(R.id.venusDistance)).setText(getDistance(2) );
	    
	    ((TextView)d.findViewById(R.id.marsRise)).setText(FormatTime(calendar, stats[4].rise));
	    ((TextView)d.findViewById(R.id.marsTransit)).setText(FormatTime(calendar, stats[4].transit));
	    ((TextView)d.findViewById(R.id.marsSet)).setText(FormatTime(calendar, stats[4].set));
	    ((TextView)d.findViewById(R.id.marsDistance)).setText(getDistance(4) );
	    
	    ((TextView)d.findViewById(R.id.jupiterRise)).setText(FormatTime(calendar, stats[5].rise));
	    ((TextView)d.findViewById(R.id.jupiterTransit)).setText(FormatTime(calendar, stats[5].transit));
	    ((TextView)d.findViewById(R.id.jupiterSet)).setText(FormatTime(calendar, stats[5].set));
	    ((TextView)d.findViewById(R.id.jupiterDistance)).setText(getDistance(5) );
	    
	    ((TextView)d.findViewById(R.id.saturnRise)).setText(FormatTime(calendar, stats[6].rise));
	    ((TextView)d.findViewById(R.id.saturnTransit)).setText(FormatTime(calendar, stats[6].transit));
	    ((TextView)d.findViewById(R.id.saturnSet)).setText(FormatTime(calendar, stats[6].set));
	    ((TextView)d.findViewById(R.id.saturnDistance)).setText(getDistance(6) );
	    
	    ((TextView)d.findViewById(R.id.uranusRise)).setText(FormatTime(calendar, stats[7].rise));
	    ((TextView)d.findViewById(R.id.uranusTransit)).setText(FormatTime(calendar, stats[7].transit));
	    ((TextView)d.findViewById(R.id.uranusSet)).setText(FormatTime(calendar, stats[7].set));
	    ((TextView)d.findViewById(R.id.uranusDistance)).setText(getDistance(7) );
	    
	    ((TextView)d.findViewById(R.id.neptuneRise)).setText(FormatTime(calendar, stats[8].rise));
	    ((TextView)d.findViewById(R.id.neptuneTransit)).setText(FormatTime(calendar, stats[8].transit));
	    ((TextView)d.findViewById(R.id.neptuneSet)).setText(FormatTime(calendar, stats[8].set));
	    ((TextView)d.findViewById(R.id.neptuneDistance)).setText(getDistance(8) );
    }
	/**
	 * Finds the angular separation between the body at index and the slot-0 body with the
	 * spherical law of cosines, treating ra and dec as degrees. Example: two bodies at dec 0 whose
	 * ra differs by 90 give acos(0) = 90, shown as "90°". The int cast truncates, and if rounding
	 * pushes the cosine just above 1, the NaN from acos becomes 0.
	 */
	private String getDistance(int index){
		
		double dec1 = Math.toRadians(stats[index].dec);
		double ra1 = Math.toRadians(stats[index].ra);
		double dec2 = Math.toRadians(stats[0].dec);
		double ra2 = Math.toRadians(stats[0].ra);
		
		int dist = (int)Math.toDegrees(Math.acos(Math.sin(dec1)*Math.sin(dec2)+Math.cos(dec1)*Math.cos(dec2)*Math.cos(ra1-ra2)));
		
		return String.format("%d",dist)+"\u00B0";
	}

    /**
     * Turns decimal hours into 12-hour text with an a or p suffix; minutes are truncated, not
     * rounded. Example: 13.75 gives hours 13 and minutes 45, then " 1:45p"; 0.5 gives "12:30a".
     */
    private String FormatTime(Calendar calendar, double time_in_hours)
    {
        int hours = (int)time_in_hours;
        int minutes = (int)((time_in_hours - hours)*60d);
        // Adds one hour when the calendar's instant falls in daylight time, because the times
        // arrive on standard time. A value of 23.5 then becomes hour 24, which the next line wraps
        // to 0.
        if(calendar.getTimeZone().inDaylightTime(calendar.getTime()))
        	hours++;
        if(hours>23)hours-=24;
        String pm = hours >= 12? "p" : "a";
        // Hour 0 stays 0 here and is printed as 12 below. Hour 12 keeps 12 and the p suffix.
        hours = hours>12?hours-12:hours;       
        return String.format("%2d:%02d%s", hours==0?12:hours, minutes, pm);
    }
    /**
     * Opens a date picker on the main activity, starting at the date last shown. A chosen date
     * replaces calendar and refills every view.
     */
    public void datePicker(){
    	final DatePickerDialog dialog = new DatePickerDialog(
    			MainActivity.instance,
    			android.R.style.Theme_DeviceDefault_Light_Dialog,new DatePickerDialog.OnDateSetListener() {
	
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// The month is zero-based, matching Calendar's fields. The new calendar
						// sits at local midnight in the default zone.
						displayRiseSetTimes(new GregorianCalendar(year,monthOfYear,dayOfMonth));						
					}
				}, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    	dialog.show();
    }
    /**
     * Picker preset to today's date. It casts the host activity to OnDateSetListener, so the host
     * must implement that interface.
     */
    public static class DatePickerFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }
    }

}
