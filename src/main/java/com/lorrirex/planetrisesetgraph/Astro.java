package com.lorrirex.planetrisesetgraph;

/*
Astronomical calculations.
*/
public class Astro {

    // Transit, rise and set times for an object, using a horizon altitude of 0 degrees.
    public static double[] getRistSetTransit( double julianDate, double latitude, double longitude, double rightAscension, double declination )
    {
        return getRistSetTransit( julianDate, latitude, longitude, rightAscension, declination, 0 );
    }

    // Returns { transit, rise, set } in hours. Rise and set are -100 when the object never sets
    // and -200 when it never rises.
    public static double[] getRistSetTransit( double julianDate, double latitude, double longitude, double rightAscension, double declination, double altitude )
    {
        // The returned times are in the same hour frame as transitAngle / 15.04107, so a caller
        // must apply any time zone or clock offset itself.
        double days = julianDate - 2451545.0; // Days since J2000.

        // Sun's mean anomaly plus its argument of perihelion, turned half a circle.
        double transitAngle = rightAscension - ( 0.9856002585 * days + 356.047 + ( days * 4.70935E-5 + 282.9404 ) + 180 ) - longitude;

        // Brings the angle to non-negative so the hour value starts positive; it can still exceed
        // 360, which the later 24-hour wrap absorbs.
        while( transitAngle < 0 )
            transitAngle += 360;

        // Dividing by 15.04107 degrees per hour rather than 15 converts the angle with the
        // sidereal rate, e.g. 180 degrees gives about 11.97 hours.
        double transit = transitAngle / 15.04107;

        double h0 = DegreesToRadians( altitude );
        double lat = DegreesToRadians( latitude );
        double dec = DegreesToRadians( declination );

        // Cosine of the hour angle at which the object crosses the horizon.
        double cosH = ( Math.sin( h0 ) - Math.sin( lat ) * Math.sin( dec ) ) / ( Math.cos( lat ) * Math.cos( dec ) );

        // When cosH is outside [-1, 1], acos returns NaN, so rise and set stay NaN until the
        // checks below overwrite them with the sentinels.
        double halfArc = RadiansToDegrees( Math.acos( cosH ) ) / 15.04107;

        double rise = transit - halfArc;
        double set = halfArc + transit;

        // The wraps run before the sentinel checks, so -100 and -200 are never pulled back into
        // 0..24 by these loops.
        while( transit < 0 )
            transit += 24;

        while( rise < 0 )
            rise += 24;

        while( set < 0 )
            set += 24;

        while( transit > 24 )
            transit -= 24;

        while( rise > 24 )
            rise -= 24;

        while( set > 24 )
            set -= 24;

        // cosH below -1 means the object stays above the horizon all day, giving the -100
        // sentinel.
        if( cosH < -1 ) {
            set = -100;
            rise = -100;
        }

        // cosH above 1 means the object stays below the horizon all day, giving the -200 sentinel;
        // callers test for values below -150 to spot it.
        if( cosH > 1 ) {
            set = -200;
            rise = -200;
        }

        return new double[] { transit, rise, set };
    }

    public static double RadiansToDegrees(double radians)
    {
        return( radians * 180 / Math.PI );
    }

    public static double DegreesToRadians(double degrees)
    {
        return( degrees * Math.PI / 180 );
    }

    /**
     * Returns a modulo b in the range [0, b) for positive b, e.g. Normalize(-30, 360) is 330; b of
     * zero yields NaN.
     */
    public static double Normalize( double a, double b )
    {
        double c = a / b;
        c = ( c - Math.floor(c) ) * b;

        if( c < 0 )
            c += b;

        return c;
    }

    public static double LocalSideralTime( double julianDate, double longitude )
    {
        double days = ( julianDate - 2451545.0 ); // Days since J2000.
        // 24.0657... hours per day is the sidereal rate, so GST grows by about 3.94 minutes per
        // solar day beyond 24 hours.
        double GST = 18.697374558 + (24.06570982441908 * days);
        double LST = GST + longitude / 15;

        // A single wrap is enough only while LST is within a few multiples of 24; the loops handle
        // larger offsets at the cost of one iteration per day.
        while( LST > 24 )
            LST -= 24;

        while( LST < 0 )
            LST += 24;

        return LST;
    }

    // Declination and right ascension are the coordinates of the object; the result is { altitude, azimuth } in degrees.
    public static double[] toAltAz( double latitude, double longitude, double declination, double rightAscension, double julianDate )
    {
        double a;
        double[] altaz = { 0, 0 };

        // Local hour angle.
        double LST = LocalSideralTime( julianDate, longitude ) * 15;
        double H = DegreesToRadians( Normalize(LST - rightAscension, 360 ));
        declination = DegreesToRadians( declination );
        latitude = DegreesToRadians( latitude );

        a = Math.sin( declination ) * Math.sin( latitude ) + Math.cos( declination ) * Math.cos( latitude ) * Math.cos( H );
        altaz[0] = Math.asin( a );

        // At exactly zero altitude the azimuth stays 0 instead of being computed.
        if( altaz[0] != 0 ) {
            altaz[1] = Math.acos((Math.sin(declination) - Math.sin(altaz[0]) * Math.sin(latitude)) / (Math.cos(altaz[0]) * Math.cos(latitude)));
        }

        altaz[0] = RadiansToDegrees( altaz[0] );
        altaz[1] = RadiansToDegrees( altaz[1] );

        // acos only gives 0..180, so a positive sine of the hour angle, meaning the object is west
        // of the meridian, flips the azimuth into 180..360.
        if( Math.sin( H ) > 0 ) {
            altaz[1] = 360 - altaz[1];
        }

        return altaz;
    }

    // Converts cartesian coordinates to polar angles in degrees.
    public static double[] Cartisian2Polar( double[] xyz )
    {
        double r, t, z;
        double[] polar = { 0, 0, 0 };

        r = Math.sqrt( xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2] * xyz[2] );
        t = Math.acos( xyz[2] / r );
        z = Math.atan2( xyz[1], xyz[0] );

        // Turns the polar angle from +z into a latitude-style angle, e.g. t = 90 degrees gives 0
        // and t = 0 gives 90.
        polar[0] = -(( 180 * t / Math.PI - 90 ));
        polar[1] = 180 * z / Math.PI;

        return polar;
    }

    // Subtracts the second vector from the first, in place.
    public static void sub( double[] minuend, double[] subtrahend )
    {
        minuend[0] -= subtrahend[0];
        minuend[1] -= subtrahend[1];
        minuend[2] -= subtrahend[2];
    }

    public static void toGeocentric( double[][] pdata )
    {
        // Entry 3 is skipped in the loop because subtracting it from itself first would zero it
        // before the other entries used it.
        for( int p = 0; p < 9; p ++ ) {
            if( p !=3 )
                sub( pdata[ p ], pdata[ 3 ]);
        }

        // This must stay after the loop, since every other entry is shifted by the original value
        // of entry 3.
        sub( pdata[3], pdata[3]); // Entry 3 itself ends up at the origin.
    }

    public static String pdhms( double degrees )
    {
        String res;
        double h, m, s;

        if(degrees < 0)
            degrees += 360;

        h = degrees / 360.0 * 24;
        m = Math.floor( ( h - Math.floor(h) ) * 60 );
        // The seconds are truncated, not rounded, to hundredths, so 59.999 prints as 59.99.
        s = Math.floor( ( ( h - Math.floor(h) ) * 60 - m ) * 60 * 100 ) / 100.0; // truncate to 2 decimal places.

        h = Math.floor( h );

        res = h + "h" + m + "m" + s + "s";

        return res;
    }

    public static String phms( double hours )
    {
        String res;
        double h, m, s;

        if(hours < 0) {
            hours += 24;
        }

        h = Math.floor( hours );
        m = ( hours - h) * 60;
        s = Math.floor( ( ( m - Math.floor(m) ) * 60  ) * 100 ) / 100.0; // truncate to 2 decimal places
        m = Math.floor( m );
        res = h + "h" + m + "m" + s + "s";

        return res;
    }

    public static String pdms( double degrees )
    {
        String res;
        double d, m, s;
        String sign = "";

        if(degrees < 0)
            sign = "-";

        d = Math.abs( degrees );

        d = Math.floor( d );
        m = ( Math.abs( degrees ) - d ) * 60;
        s = Math.floor( ( ( m - Math.floor(m) ) * 60 ) * 100 ) / 100.0; // truncate to 2 decimal places.
        m = Math.floor( m );

        // The degree part is marked with "h" like the hour formats.
        res = sign + d + "h" + m + "m" + s + "s";

        return res;
    }
}
