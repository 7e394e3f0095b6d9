/*
 * Holds one body's values for one day: the date, day number, transit, rise and set hours, and
 * right ascension and declination, plus a moon-age slot that the caller fills.
 */
package com.lorrirex.planetrisesetgraph;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PlanetDayStats {
    public PlanetDayStats(Calendar date, double jD, double transitTime, double sunRise, double sunset, double ra, double dec) {
        super();
        // The clone keeps the stored date from changing when the caller's Calendar is advanced. A
        // non-Gregorian Calendar would make this cast fail.
        this.date = (GregorianCalendar) date.clone();
        JD = jD;
        rise = sunRise;
        transit = transitTime;
        set = sunset;
        this.ra = ra;
        this.dec = dec;
    }

    public int moonPhase;

    public Calendar date;

    public double JD, transit, rise, set, ra, dec;
}
