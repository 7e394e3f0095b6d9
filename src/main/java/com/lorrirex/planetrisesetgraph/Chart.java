package com.lorrirex.planetrisesetgraph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Chart {

    // Rise/set information for all planets, one entry per day.
    // Each 'slice' of the list contains rising and setting information for all planets.
    ArrayList< PlanetDayStats[] > series;

    // Holds the paint objects to color the planets.
    Paint colors[];

    double lat;
    double lon;
    double timeZone;
    float textSize;

    // BitMap canvases that ultimately get painted to the screen.
    public Bitmap b = null;
    public Canvas c = null;

    // Number of days to plot to the screen.
    int maxDays = 364;

    /**
     * Starts the view 180 days into the series, which begins twelve months back, so roughly six
     * months before the present show on the left.
     */
    int scrollIndex = 180;

    // Paints to draw the grid, month and year.
    Paint gridMonthPaint;
    Paint gridPaint;
    Paint gridTextPaint;
    Paint yearPaint;

    // The horizontal and vertical scale to plot the days and hours.
    public float vscale;
    public float hscale;

    DashPathEffect dashEffect;

    Bitmap firstQuarter;
    Bitmap fullMoon;
    Bitmap newMoon;
    Bitmap lastQuarter;

    public Chart()
    {
        // Start the calendar 12 months back, so we can scroll back and forth.
        Calendar calendar = Calendar.getInstance();
        calendar.add( Calendar.MONTH, -12 );

        ChartView view = MainActivity.instance.findViewById( R.id.chartview );

        // Bitmaps that stick to the screen.
        b = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        c = new Canvas( b );

        // Plot colors.
        createPaintColors();

        dashEffect = new DashPathEffect( new float[] { 10, 15 }, 0 );

        // Plot scale of the actual chart part, not number of days displayed.
        vscale = (float)(c.getHeight() / 24.0);
        // maxDays fill the full width, so hscale is pixels per day.
        hscale = (float) c.getWidth() / maxDays;

        // Get your location
        lat = Settings.getFloat( "lat" );
        lon = Settings.getFloat( "lon" );

        // Only the raw offset is used, so daylight saving time is not reflected in timeZone;
        // fractional-hour zones keep their minutes.
        timeZone = calendar.getTimeZone().getRawOffset() / 1000 / 60 / 60d;

        textSize = c.getHeight() / 30.0f;

        // Compute your planet rise/set stats.
        series = RiseSetComputer.getRSTSeries( lat, lon, calendar, timeZone );

        // Scale the moon phase bitmap so it fits in the grid.
        int scale = c.getWidth() / 12 / 6;

        firstQuarter = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MainActivity.instance.getResources(),
                R.drawable.moonfirst), scale, scale, false);

        fullMoon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MainActivity.instance.getResources(),
                R.drawable.moonfull), scale, scale, false);

        newMoon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MainActivity.instance.getResources(),
                R.drawable.moonnew), scale, scale, false);

        lastQuarter = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MainActivity.instance.getResources(),
                R.drawable.moonlast), scale, scale, false);

        // Colors and stuff to draw grid lines and text.
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor( Color.argb( 255, 100, 100, 100 ) );

        gridTextPaint = new Paint();
        gridTextPaint.setColor( Color.WHITE );
        gridTextPaint.setTextSize( textSize );
        gridTextPaint.setTextAlign( Paint.Align.CENTER );

        gridMonthPaint = new Paint();
        gridMonthPaint.setColor( Color.WHITE );
        gridMonthPaint.setTextSize( textSize );
        gridMonthPaint.setTextAlign( Paint.Align.LEFT );

        yearPaint = new Paint();
        yearPaint.setTextSize( textSize * 4 );
        yearPaint.setColor( Color.argb( 50, 255, 255, 255 ) );
        yearPaint.setTextAlign( Paint.Align.CENTER );
    }

    // Scroll the chart left and right, keeping the view inside the loaded data.
    public void scroll( float deltaX )
    {
        // Compute scrolling using the deltaX and the current horizontal scale (pixels per day).
        scrollIndex = scrollIndex + (int)(deltaX / hscale);

        // Clamp to the range of the series.
        if( scrollIndex < 0 )
        {
            scrollIndex = 0;
        }

        // The upper bound keeps scrollIndex + maxDays + 1 inside the series, since the drawing
        // loops read one entry past the last visible day.
        if( scrollIndex > series.size() - 1 - maxDays - 1 )
        {
            scrollIndex = series.size() - 1 - maxDays - 1;
        }

        draw();
    }

    // Recompute the series for a new location.
    public void setLatLon( float lat, float lon )
    {
        this.lat = lat;
        this.lon = lon;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -12);

        series = RiseSetComputer.getRSTSeries(this.lat, this.lon, cal, timeZone);
        draw();

        ChartView view = MainActivity.instance.findViewById( R.id.chartview );

        view.invalidate();
    }

    public void setYear( int year )
    {
        Calendar cal = Calendar.getInstance();
        // Resetting to 180 keeps the scroll position within the new series before it is drawn.
        scrollIndex = 180;
        cal.set( Calendar.YEAR, year );
        cal.add( Calendar.MONTH, -12 );

        ChartView view = MainActivity.instance.findViewById( R.id.chartview );

        series = RiseSetComputer.getRSTSeries( lat, lon, cal, timeZone );

        view.chart.draw();

        view.invalidate();
    }

    /**
     * The drawing order matters: background, night and twilight first, then grid and markers, then
     * planet curves and labels on top.
     */
    public void draw()
    {
        drawDaytimePolygons(series);

        drawDarknessPolygon(series);

        if(Settings.twilight)
            drawTwlilightPolygon(series);

        if(Settings.grid)
            drawGrid();

        if(Settings.moon)
            addMoonPhases();

        drawTodayMarker();

        for( int planet = 0; planet < 10; planet ++ ) {
            if( Settings.showPlanets[planet] )
                plotPlanet(series, planet);
        }

        if(Settings.planetLabels)
            drawPlanetLabels( series );
    }

    private void drawTodayMarker()
    {
        int dayOffset = dayOffset(GregorianCalendar.getInstance());

        float x = dayOffset * hscale;

        Paint p = new Paint();
        p.setColor(Color.YELLOW);
        p.setStyle(Style.STROKE);

        c.drawLine(x, 0, x, c.getHeight(), p);

        String title = "Today";

        float y = c.getHeight() - 30 - textSize;

        c.save();
        c.rotate(-90, x, y);
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.LEFT);
        c.drawText(title, x, y, p);
        c.restore();
    }

    private void addMoonPhases()
    {
        Paint paint = new Paint();
        paint.setColor( Color.WHITE );
        paint.setStyle( Style.FILL );

        for( int x = 0; x < maxDays; x ++ ) {

            // Only index 0 carries the moon phase used here; the phase values 1, 7, 15 and 22 are
            // matched exactly, so other days draw nothing.
            int moonPhase = series.get( scrollIndex + x)[0].moonPhase;

            if( moonPhase == 1 ) {
                c.drawBitmap(newMoon, x * hscale - newMoon.getWidth() / 2, 90, paint);
            } else if( moonPhase == 15 ) {
                c.drawBitmap(fullMoon, x * hscale - fullMoon.getWidth() / 2, 90, paint);
            } else if( moonPhase == 7 ) {
                c.drawBitmap(firstQuarter, x * hscale - firstQuarter.getWidth() / 2, 90, paint);
            } else if( moonPhase == 22 ) {
                c.drawBitmap(lastQuarter, x * hscale - lastQuarter.getWidth() / 2, 90, paint);
            }
        }
    }

    // Labels along the rise and set curves of each shown planet.
    private void drawPlanetLabels( ArrayList< PlanetDayStats[] > series )
    {
        int index;

        if( Settings.sun ) {
            index = 150;
            drawPlanetLabel(index, "Sun", 0, series);
        }

        if( Settings.mercury ) {
            index = 50;
            drawPlanetLabel(index, "Mercury", 1, series );
        }

        if( Settings.venus ) {
            index = 100;
            drawPlanetLabel(index, "Venus", 2, series);
        }

        if( Settings.mars ) {
            index = 200;
            drawPlanetLabel(index, "Mars", 4, series);
        }

        if( Settings.jupiter ) {
            index = 250;
            drawPlanetLabel( index, "Jupiter", 5, series );
        }

        if( Settings.saturn ) {
            index = 300;
            drawPlanetLabel(index, "Saturn", 6, series);
        }

        if( Settings.uranus ) {
            index = 125;
            drawPlanetLabel(index, "Uranus", 7, series);
        }

        if( Settings.neptune ) {
            index = 175;
            drawPlanetLabel(index, "Neptune", 8, series);
        }

        if( Settings.pluto ) {
            index = 225;
            drawPlanetLabel(index, "Pluto", 9, series);
        }
    }

    private void drawPlanetLabel( int x, String title, int planet, ArrayList< PlanetDayStats[] > series )
    {
        Path ptRise = new Path();
        Path ptSet = new Path();

        PlanetDayStats pd[] = series.get( scrollIndex + x );

        float lastRise = getPlotTime(pd[planet].rise);
        float lastSet = getPlotTime(pd[planet].set);
        boolean wrappedRise = false;
        boolean wrappedSet = false;

        ptRise.moveTo(x * hscale, lastRise * vscale);
        ptSet.moveTo(x * hscale, lastSet * vscale);

        // Labels trace a 45-day stretch starting at x, so the start index plus 45 must stay within
        // the series beyond scrollIndex.
        for( int i = x + 1; i < x + 45; i ++ ) {

            pd = series.get( scrollIndex + i );

            float currentRise = getPlotTime(pd[planet].rise);
            float currentSet = getPlotTime(pd[planet].set);

            ptRise.lineTo( i * hscale, currentRise * vscale );
            ptSet.lineTo( i * hscale, currentSet * vscale );

            // A jump across the curve of more than one hscale in plot hours marks a wrap at the
            // noon edge, and the label is then skipped so its text does not stretch across the
            // chart.
            if(Math.abs(lastRise - currentRise) > 1 * hscale)
                wrappedRise = true;
            if(Math.abs(lastSet - currentSet) > 1 * hscale)
                wrappedSet = true;

            lastRise = currentRise;
            lastSet = currentSet;
        }

        if(!wrappedRise)
            c.drawTextOnPath(title + " Rises", ptRise, 0, 0, gridTextPaint);

        if(!wrappedSet)
            c.drawTextOnPath(title + " Sets", ptSet, 0, 0, gridTextPaint);
    }

    // Number of days between the date and the first day shown.
    private int dayOffset( Calendar date )
    {
        Date date1 = date.getTime();

        long ms = date1.getTime();

        Date date2 = series.get( scrollIndex  )[ 0 ].date.getTime();

        long ms2 = date2.getTime();

        long ms3 = ms - ms2;

        // Whole days, truncated toward zero.
        long seconds = ms3 / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        return (int)days;
    }

    private void drawGrid()
    {
        // Clones the date so setting the day of month does not change the stored series entry.
        Calendar cal = (GregorianCalendar)series.get( scrollIndex )[0].date.clone();
        cal.set( Calendar.DAY_OF_MONTH, 1 );

        for( int i = 0; i < 13; i ++ ) {
            int dayOffset = dayOffset(cal);

            float x = dayOffset * hscale;

            // Vertical month lines.
            c.drawLine( x, 0, x, c.getHeight(), gridPaint );

            // Month name.
            SimpleDateFormat smd = new SimpleDateFormat( "MMM" );
            String month = smd.format( cal.getTime() );

            cal.add( Calendar.MONTH, 1 );

            dayOffset = dayOffset( cal );

            c.drawText(month, x, 24 * vscale - 5, gridMonthPaint);

            // The year is printed only on August columns, near the middle of each year.
            if( cal.get( Calendar.MONTH ) == Calendar.AUGUST ) {

                String year = Integer.toString(cal.get(Calendar.YEAR));

                if( cal.get( Calendar.ERA ) == GregorianCalendar.BC )
                    year += "BC";

                c.drawText( year, x, c.getHeight() - textSize * 2, yearPaint );
            }
        }

        gridTextPaint.setTextAlign( Paint.Align.LEFT );

        // Horizontal hour lines and text.
        for( int hour = 0; hour < 24; hour ++ ) {
            // Local time.
            char am_pm = 'a';

            int tz = 12;

            // Maps each row to a 12-hour label with the chart's noon-to-noon layout, e.g. hour 0
            // gives 11p at the top edge.
            int localTime = ( 24 - hour ) + tz;

            localTime = localTime - 1;

            if (localTime > 24)
                localTime = Math.abs(hour - (tz - 1));

            if (localTime != 24) {

                if (localTime >= 12) {

                    if( localTime >= 13 )
                        localTime = localTime - 12;

                    am_pm = 'p';
                } else {
                    am_pm = 'a';
                }
            } else {
                localTime = 12;
            }

            float y = ( hour + 1 ) * vscale;

            c.drawLine( 0, y, c.getWidth(), y, gridPaint );
            c.drawText( String.format("%2d%s", localTime, am_pm), 15, y - 5, gridTextPaint);
        }
    }

    // Each planet has a different color.
    private void createPaintColors()
    {
        colors = new Paint[10];

        for( int i = 0; i < colors.length; i ++ ) {
            colors[i] = new Paint();
            colors[i].setStyle( Style.STROKE );
            colors[i].setStrokeWidth(2);
        }

        colors[0].setColor( Color.argb( 0xff, 0xff, 0xff, 0 ) );
        colors[1].setColor( Color.argb( 0xff, 0xff, 0xA5, 0 ) );
        colors[2].setColor( Color.argb( 0xff, 50, 0xff, 50 ) );
        colors[3].setColor( Color.argb( 0xff, 0xff, 0, 0 ) );
        colors[4].setColor( Color.argb( 0xff, 0xff, 0, 0 ) );
        colors[5].setColor( Color.argb( 0xff, 0xde, 0xb8, 0x87 ) );
        colors[6].setColor( Color.argb( 0xff, 0, 0xff, 0xff ) );
        colors[7].setColor( Color.argb( 0xff, 0, 255, 0 ) );
        colors[8].setColor( Color.argb( 0xff, 0x99, 0x99, 255 ) );
        colors[9].setColor( Color.argb( 0xff, 0, 0x99, 0 ) );
    }

    // Fills the whole background with the daytime blue.
    private void drawDaytimePolygons( ArrayList< PlanetDayStats[] > data )
    {
        Paint paint = new Paint();
        paint.setStyle( Style.FILL );

        // Daytime sky is blue.
        paint.setColor( Color.argb( 0xff, 0x55, 0x55, 0xff ) );

        // Fill the entire background.
        c.drawRect( 0, 0, c.getWidth(), c.getHeight(), paint );
    }

    // Outline the night from the sun's rise points, then back along its set points, and fill it in dark blue.
    private void drawDarknessPolygon( ArrayList< PlanetDayStats[] > series )
    {
        Path path = new Path();

        PlanetDayStats pd[] = series.get( scrollIndex );

        path.moveTo(0, getPlotTime(pd[0].rise) * vscale);

        int x = 0;

        // Pre-advances to the next day so each loop step reads the entry for x before drawing it.
        pd = series.get( scrollIndex + ++ x );

        for(; x < maxDays; x ++ ) {
            float rise = getPlotTime( pd[0].rise );

            if( pd[0].rise < -150 ) // No rise time on this day.
                rise = 0;

            path.lineTo( x * hscale, rise * vscale );

            pd = series.get( scrollIndex + x + 1 );
        }

        pd = series.get( scrollIndex + x );

        // The right edge goes to the set time before the path runs back along the set curve to
        // x = 1.
        path.lineTo( x * hscale, getPlotTime( pd[0].set ) * vscale );

        for(; x > 0; x -- ) {
            float set = getPlotTime( pd[0].set );

            if( pd[0].set < -150 ) // No set time on this day.
                set = 24;

            path.lineTo( x * hscale, set * vscale );

            pd = series.get( scrollIndex + x - 1 );
        }

        Paint paint = new Paint();
        paint.setStyle( Style.FILL );
        paint.setColor(Color.argb(0xff, 0, 0, 0x44)); // Dark sky is dark blue.

        c.drawPath( path, paint );
    }

    private void plotPlanet( ArrayList< PlanetDayStats[] > series, int planet )
    {
        Path path = new Path();

        PlanetDayStats pd[] = series.get( scrollIndex );

        path.moveTo(0, getPlotTime(pd[planet].rise) * vscale);

        double lastRise = getPlotTime(pd[planet].rise);

        pd = series.get( scrollIndex + 1 );

        for(int x = 1; x < maxDays; x ++ ) {
            float rise = getPlotTime(pd[planet].rise);

            // Start a new segment where the time wraps around.
            if( Math.abs(rise - lastRise) > 1 ) {
                path.moveTo(x * hscale, rise * vscale);
            } else {
                path.lineTo(x * hscale, rise * vscale);
            }

            pd = series.get( scrollIndex + x + 1 );
            lastRise = rise;
        }

        // The dash effect is set on the shared paint for rise curves and cleared before set
        // curves, so the order of these calls decides which line is dashed.
        colors[planet].setPathEffect( dashEffect );

        c.drawPath( path, colors[planet] );

        path = new Path();

        pd = series.get( scrollIndex );

        path.moveTo( 0, getPlotTime(pd[planet].set) * vscale );
        lastRise = getPlotTime(pd[planet].set);

        pd = series.get( scrollIndex + 1 );

        for( int x = 1; x < maxDays; x ++ ) {
            float set = getPlotTime(pd[planet].set);

            if( Math.abs(set - lastRise) > 1 ) {
                path.moveTo(x * hscale, set * vscale);
            } else {
                path.lineTo(x * hscale, set * vscale);
            }
            pd = series.get( scrollIndex + x + 1 );
            lastRise = set;
        }

        colors[planet].setPathEffect( null );

        c.drawPath( path, colors[planet] );
    }

    private void drawTwlilightPolygon( ArrayList< PlanetDayStats[] > series )
    {
        drawSettingTwlilightPolygon( series );
        drawRisingTwlilightPolygon(series);
    }

    // Another rooster tail gradient.
    private void drawRisingTwlilightPolygon( ArrayList< PlanetDayStats[] > series )
    {
        Paint paint = new Paint();
        paint.setStyle( Style.FILL );

        PlanetDayStats pd[] = series.get(scrollIndex);

        int x = 0;

        while( x < maxDays ) {
            int x1 = x;
            float y1 = getPlotTime(pd[0].rise) * vscale;

            int x2 = x + 5;
            float y2 = getPlotTime(pd[9].rise) * vscale;

            x += 5;

            // Steps of five days draw one gradient block each; days where either rise is a
            // sentinel below zero are skipped.
            if(pd[9].rise > 0 && pd[0].rise > 0) {
                int colo[] = {Color.rgb(0x99, 0, 0), Color.rgb(0x55, 0, 0x55), 0};
                float pos[] = {0.00f, 0.75f, 1.f};

                LinearGradient lg = new LinearGradient(x1 * hscale, y1, x1 * hscale, y2, colo, pos, Shader.TileMode.REPEAT);

                paint.setShader(lg);

                c.drawRect(x1 * hscale, y1, x2 * hscale, y2, paint);
            }

            pd = series.get(scrollIndex + x);
        }
    }

    // Fill the band between the sun's set and entry 9's set with a rooster tail gradient.
    private void drawSettingTwlilightPolygon( ArrayList< PlanetDayStats[] > series )
    {
        Paint paint = new Paint();
        paint.setStyle( Style.FILL );

        PlanetDayStats pd[] = series.get(scrollIndex);

        int x = 0;

        while( x < maxDays ) {
            int x1 = x;
            float y1 = getPlotTime(pd[0].set) * vscale;

            int x2 = x + 5;
            float y2 = getPlotTime(pd[9].set) * vscale;

            x += 5;

            // Days where either set is a sentinel below zero are skipped.
            if(pd[9].set > 0 && pd[0].set > 0) {
                int colo[] = {Color.rgb(0x99, 0, 0), Color.rgb(0x55, 0, 0x55), 0};
                float pos[] = {0.00f, 0.75f, 1.f};

                LinearGradient lg = new LinearGradient(x1 * hscale, y1, x1 * hscale, y2, colo, pos, Shader.TileMode.REPEAT);

                paint.setShader(lg);

                if( y1 > -1 && y2 > -1 )
                    c.drawRect(x1 * hscale, y1, x2 * hscale, y2, paint);
            }

            pd = series.get(scrollIndex + x );
        }
    }

    private float getPlotTime( double time )
    {
        // The canvas is plotted from 12noon to 12noon. We do this so that days that span midnight can be
        // shown without a sharp discontinuity.
        double offsetTime = time - 12;

        // Maps times so noon is at the bottom (24) and the previous noon at the top, e.g. 18:00
        // plots at 18 and 06:00 at 6; sentinel values also land inside this range.
        if( offsetTime < 0 )
            offsetTime += 24;

        return (float)( 24 - offsetTime );
    }
}
