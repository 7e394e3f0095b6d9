/*
 * Checks the astronomy helpers against worked values: sidereal time, angle wrapping, horizon
 * coordinates and angle formatting in Astro, axis rotations in Matrix, the never-rise and
 * never-set markers, Sun rise, transit and set times with twilight against an almanac, and Moon
 * age on known phase dates. Times are hours of the day, so tolerances are given in hours. Each
 * test is independent and builds its own dates through the UTC helper.
 */
package com.lorrirex.planetrisesetgraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AstronomyTest {

    /**
     * Tolerance in hours: five minutes is 5/60 ≈ 0.0833 h.
     */
    private static final double FIVE_MINUTES = 5 / 60.0;

    /**
     * Takes a 1-based month and turns it into Calendar's 0-based month. clear() zeroes the time
     * fields, so the result is midnight UT of that day.
     */
    private static Calendar utc(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /**
     * Ages are whole days that wrap after about 29.5, so a new moon can read as 0, 1, 29 or 30.
     */
    private static boolean newMoon(int age) {
        return age <= 1 || age >= 29;
    }

    @Test
    public void helpersConvertCoordinatesAndFormatAngles() {
        // At Julian day 2451545.0 and longitude 0 the result is 18.697... hours. The next line
        // shows that a west longitude of -85.7 lowers it by 85.7/15 hours, at 15 degrees per hour.
        assertEquals(18.697374558, Astro.LocalSideralTime(2451545.0, 0), 1e-9);
        assertEquals(18.697374558 - 85.7 / 15, Astro.LocalSideralTime(2451545.0, -85.7), 1e-9);
        // Adds whole turns until the value is in range: -30 + 360 = 330.
        assertEquals(330, Astro.Normalize(-30, 360), 1e-9);
        // The sidereal time is turned into degrees here, because toAltAz takes the angle form.
        double lst = 18.697374558 * 15;
        double[] south = Astro.toAltAz(38.2, 0, 0, lst, 2451545.0);
        // On the meridian at declination 0, altitude is 90 - 38.2 = 51.8 and azimuth is due 180.
        assertEquals(51.8, south[0], 1e-6);
        assertEquals(180, south[1], 1e-6);
        // Moving the sidereal angle 30 degrees either way puts the azimuth on opposite sides of
        // 180.
        assertTrue(Astro.toAltAz(38.2, 0, 0, lst - 30, 2451545.0)[1] > 180);
        assertTrue(Astro.toAltAz(38.2, 0, 0, lst + 30, 2451545.0)[1] < 180);
        // -90 degrees wraps to 270, and 270/15 = 18 h.
        assertEquals("18.0h0.0m0.0s", Astro.pdhms(-90));
        // Negative hours wrap by 24: -1.5 + 24 = 22.5, shown as 22 h 30 m.
        assertEquals("22.0h30.0m0.0s", Astro.phms(-1.5));
        // Here the sign is kept rather than wrapped.
        assertEquals("-12.0h30.0m0.0s", Astro.pdms(-12.5));
    }

    @Test
    public void rotationsTurnOneAxisIntoAnother() {
        double[] p = {0, 1, 0};
        // MatrixMul writes its result back into p, which is why p itself is checked afterwards.
        Matrix.MatrixMul(Matrix.GetXRotationMatrix(Math.PI / 2), p);
        assertArrayEquals(new double[]{0, 0, 1}, p, 1e-12);
        p = new double[]{0, 0, 1};
        Matrix.MatrixMul(Matrix.GetYRotationMatrix(Math.PI / 2), p);
        assertArrayEquals(new double[]{1, 0, 0}, p, 1e-12);
        p = new double[]{1, 0, 0};
        Matrix.MatrixMul(Matrix.GetZRotationMatrix(Math.PI / 2), p);
        assertArrayEquals(new double[]{0, 1, 0}, p, 1e-12);
    }

    @Test
    public void bodiesThatNeverSetOrNeverRiseGetSentinels() {
        // The two calls differ only in the sign of the last argument. -100 in rise and set marks a
        // body that stays up all day, and -200 marks one that stays down.
        double[] up = Astro.getRistSetTransit(2461386.5, 80, 0, 0, 20);
        assertEquals(-100, up[1], 0);
        assertEquals(-100, up[2], 0);
        double[] down = Astro.getRistSetTransit(2461386.5, 80, 0, 0, -20);
        assertEquals(-200, down[1], 0);
        assertEquals(-200, down[2], 0);
    }

    @Test
    public void sunTimesMatchTheAlmanacAndShiftToLocalTime() {
        // 38.2 N, 85.7 W on 2026-12-12: rises 12:50, transits 17:36, sets 22:23 UT; astronomical
        // twilight 11:15 to 23:58 UT.
        PlanetDayStats[] ut = RiseSetComputer.getRST(utc(2026, 12, 12), 38.2, -85.7, 0);
        // Index 0 holds the Sun. Index 9 holds astronomical twilight, whose rise and set are its
        // start and end.
        assertEquals(12 + 50 / 60.0, ut[0].rise, FIVE_MINUTES);
        assertEquals(17 + 36 / 60.0, ut[0].transit, FIVE_MINUTES);
        assertEquals(22 + 23 / 60.0, ut[0].set, FIVE_MINUTES);
        assertEquals(11 + 15 / 60.0, ut[9].rise, FIVE_MINUTES);
        assertEquals(23 + 58 / 60.0, ut[9].set, FIVE_MINUTES);
        // Mars and Jupiter rise before 5 UT, so their local times wrap past 0.
        PlanetDayStats[] local = RiseSetComputer.getRST(utc(2026, 12, 12), 38.2, -85.7, -5);
        for (int i = 0; i < 10; i++) {
            // An offset of -5 hours is added as +19 and taken mod 24, so the values stay within 0
            // to 24. For example, a rise at 3 UT becomes 22 local.
            assertEquals((ut[i].rise + 19) % 24, local[i].rise, 1e-9);
            assertEquals((ut[i].transit + 19) % 24, local[i].transit, 1e-9);
            assertEquals((ut[i].set + 19) % 24, local[i].set, 1e-9);
        }
    }

    @Test
    public void moonAgeFollowsKnownPhases() {
        // Full moons 2026-01-03 10:03 and 2026-12-24 01:28 UT; new moons 2026-01-18 19:52 and
        // 2026-12-09 00:52 UT.
        assertEquals(15, MoonPhase.getMoonAge(2026, 1, 3), 1);
        assertEquals(15, MoonPhase.getMoonAge(2026, 12, 24), 1);
        assertTrue(newMoon(MoonPhase.getMoonAge(2026, 1, 18)));
        assertTrue(newMoon(MoonPhase.getMoonAge(2026, 12, 9)));
        // The Calendar overload must give the same age as the year, month, day form.
        assertEquals(MoonPhase.getMoonAge(2026, 1, 3), MoonPhase.getMoonAge(utc(2026, 1, 3)));
        // A new moon at the turn of 2052 comes before the first lunation counted for that year.
        assertTrue(newMoon(MoonPhase.getMoonAge(2052, 1, 1)));
    }
}
