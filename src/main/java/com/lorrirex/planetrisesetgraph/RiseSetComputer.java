/*
 * Builds per-day rise, transit and set times for the sun and planets. getRSTSeries steps a copy of
 * the start date through 2000 days and calls getRST for each. getRST takes positions from
 * Keppler.computeAll, has Astro.toGeocentric convert them, and rotates them with the shared
 * obliquity matrix. It then converts each to polar angles and asks Astro for the times, which are
 * shifted by the time-zone offset.
 */
package com.lorrirex.planetrisesetgraph;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RiseSetComputer {
    // obliquity of the ecliptic in radians
    static double[][] obliquity = Matrix.GetXRotationMatrix(0.4090208243339992);

    public static ArrayList<PlanetDayStats[]> getRSTSeries(double lat, double lon, Calendar startDate, double tz) {
        // Working on a clone leaves the caller's start date unadvanced.
        Calendar del = (GregorianCalendar) startDate.clone();
        ArrayList<PlanetDayStats[]> data = new ArrayList<PlanetDayStats[]>();
        for (int i = 0; i < 2000; i++) {
            PlanetDayStats[] list = RiseSetComputer.getRST(del, lat, lon, tz);
            // Only entry 0 of each day carries the moon age.
            list[0].moonPhase = MoonPhase.getMoonAge(del);
            data.add(list);
            del.add(Calendar.DAY_OF_MONTH, 1);
        }
        return data;

    }

    public static PlanetDayStats[] getRST(Calendar date, double lat, double lon, double tz) {
        double JD = Keppler.julianDay(date.getTime());
        double[][] pos = Keppler.computeAll(date.getTime());
        // There are ten slots: 0-8 come from the loop, and 9 holds a second set of times for body
        // 0 computed with a -18 degree horizon.
        PlanetDayStats[] data = new PlanetDayStats[10];
        pos[9] = new double[3];
        Astro.toGeocentric(pos);
        for (int i = 0; i < 9; i++)// rotate around x-axis to get into ra/dec
            // equatorial system.
            Matrix.MatrixMul(obliquity, pos[i]);
        double horizon = 0;
        for (int i = 0; i < 9; i++) {// for each planet
            if (i == 0)
                horizon = -.833;
            else
                horizon = 0;
            double[] p = Astro.Cartisian2Polar(pos[i]);
            double[] RST = Astro.getRistSetTransit(JD, lat, lon, p[1], p[0], horizon);
            // Negative results are wrapped by one day. For example, 3.5 with tz -5 gives -1.5,
            // which becomes 22.5.
            RST[0] += tz;
            RST[1] += tz;
            RST[2] += tz;
            if (RST[0] < 0)
                RST[0] += 24;
            if (RST[1] < 0)
                RST[1] += 24;
            if (RST[2] < 0)
                RST[2] += 24;
            // The constructor takes transit first, so RST[0] is stored as transit, RST[1] as rise
            // and RST[2] as set.
            data[i] = new PlanetDayStats(date, JD, RST[0], RST[1], RST[2], p[1], p[0]);
            if (i == 0) {
                // This uses the same position as index 0 with a -18 degree horizon and is wrapped
                // the same way.
                double[] RST2 = Astro.getRistSetTransit(JD, lat, lon, p[1], p[0], -18);
                RST2[0] += tz;
                RST2[1] += tz;
                RST2[2] += tz;
                if (RST2[0] < 0)
                    RST2[0] += 24;
                if (RST2[1] < 0)
                    RST2[1] += 24;
                if (RST2[2] < 0)
                    RST2[2] += 24;
                data[9] = new PlanetDayStats(date, JD, RST2[0], RST2[1], RST2[2], p[1], p[0]);
            }
        }

        return data;
    }

}
