/*
 * Estimates the moon's age in whole days for a calendar date. getMoonAge turns the date into a day
 * number with julday. It then steps through successive new moons, each built from mean-phase
 * polynomials plus periodic sine corrections, until one falls on or after that day. It returns the
 * days since the new moon before it, reduced modulo 30. GetFrac keeps the mean-anomaly arguments
 * to a fraction of a turn before they are scaled to degrees.
 */
package com.lorrirex.planetrisesetgraph;

import java.util.Calendar;

public class MoonPhase {

    public static int getMoonAge(Calendar c) {
        // Calendar months count from 0, so one is added to give the 1-12 month the int overload
        // expects.
        return getMoonAge(c.get(Calendar.YEAR), 1 + c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static int getMoonAge(int year, int month, int day) {
        // degrees to radians
        final double d2r = 0.017453292500000002;
        double jd = julday(year, month, day);
        // For example, year 2000 gives floor(100 * 12.3685) = floor(1236.85) = 1236.
        double k1 = Math.floor((year - 1900) * 12.3685);
        double t = (year - 1899.5) / 100.0;
        double t2 = t * t;
        double t3 = t2 * t;
        double nm = 29 * k1 + 2415020;
        // mean phase terms that do not depend on the lunation number
        double mean = 0.0001178 * t2 - 0.000000155 * t3 + (0.53058868 * k1 + 0.75933) - (0.000837 * t + 0.000335 * t2);
        double sun0 = GetFrac(0.08084821133 * k1) * 360 + 359.2242 - 0.0000333 * t2 - 0.00000347 * t3;
        double sm0 = GetFrac(0.07171366128 * k1) * 360 + 306.0253 + 0.0107306 * t2 + 0.00001236 * t3;
        double fm0 = GetFrac(k1 * 0.08519585128) * 360 + 21.2964 - t2 * 0.0016528 - t3 * 0.00000239;
        // newMoon starts at 0, so the loop runs at least once for any positive day number.
        int newMoon = 0;
        double prevNewMoon = 0;
        int k = -1;
        // step through lunations, from the one before the year's first, until the new moon
        // reaches the given day
        while (newMoon < jd) {
            double sun = (sun0 + 29.10535608 * k) * d2r;
            double sm = (sm0 + 385.81691806 * k) * d2r;
            double phase = mean + 1.530588 * k - (Math.sin(sm) * 0.4068 + (0.1734 - 0.000393 * t) * Math.sin(sun));
            double fm2 = (k * 390.67050646 + fm0) * d2r * 2;
            // The old value is saved before it is replaced, so when the loop stops prevNewMoon
            // holds the last computed new moon that was still before jd.
            prevNewMoon = newMoon;
            newMoon = (int) nm + k * 28 + (int) Math.floor(phase + (Math.sin(sm * 2) * 0.0161 + Math.sin(fm2) * 0.0104)
                    - (Math.sin(sun - sm) * 0.0074 - Math.sin(sun + sm) * 0.0051)
                    + (Math.sin(sun * 2) * 0.0021 + Math.sin(fm2 - sm) * 0.001) + 0.00034722222222222224);
            k++;
        }
        // The cast applies before the modulo, so a gap of 31.5 days becomes 31 and then 1.
        return (int) (jd - prevNewMoon) % 30;
    }

    static double GetFrac(double fr) {
        // Keeps the fractional part in [0,1), even for negative input: -0.25 gives 0.75.
        return fr - Math.floor(fr);
    }

    static double julday(int Year, int Month, int Day) {
        // There is no year zero, so negative years move up by one and -1 becomes 0.
        if (Year < 0)
            Year += 1;
        int jm = Month + 1;
        int jy;
        // January and February count as months 13 and 14 of the previous year. For example,
        // February 2024 gives jy 2023 and jm 15.
        if (Month <= 2) {
            jy = Year - 1;
            jm += 12;
        } else {
            jy = Year;
        }
        double x2 = Math.floor(365.25 * jy);
        double result = x2 + Math.floor(jm * 30.6001) + Day + 1720995;
        // Gregorian calendar correction from 15 October 1582 on
        if (Day + 31 * (Month + 12 * Year) >= 588829) {
            x2 = Math.floor(0.01 * jy);
            // For jy 2023, x2 is 20, so 2 - 20 + 5 = -13 days are added.
            result += 2 - x2 + Math.floor(0.25 * x2);
        }
        return result;
    }



}
