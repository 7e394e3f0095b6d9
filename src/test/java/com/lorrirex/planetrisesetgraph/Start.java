/*
 * Runs as a single JUnit test, so a build can show the first screen and print where the chart was
 * placed. Nothing is asserted; the test fails only if a step throws.
 */
package com.lorrirex.planetrisesetgraph;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: takes MainActivity through its lifecycle, lets
 * the first frame draw and writes the window's picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work first, so the frame is drawn with the laid-out views.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Sized from the decor view, which the qualifiers make 800x480dp landscape.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist, or FileOutputStream throws. The try block
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Chart chart = ((ChartView) activity.findViewById(R.id.chartview)).chart;
        System.out.println("Screen: target/screen.png");
        System.out.println("Chart location: lat " + (float) chart.lat + ", lon " + (float) chart.lon);
    }
}
