/*
 * Keeps app options in the activity's SharedPreferences, storing every value as a string, and
 * mirrors the boolean ones in static fields. init must run first: it binds preferences, writes
 * defaults for missing keys, then loads the flags and rebuilds showPlanets. Each set overload
 * commits one string and calls readAll again, so the static fields follow the saved values.
 */
package com.lorrirex.planetrisesetgraph;

import android.content.SharedPreferences;

public class Settings {

    /**
     * This is null until init runs, and every getter and setter dereferences it.
     */
    static SharedPreferences preferences;

    public static void init() {
        // Mode 0 is private mode, so the file belongs to this activity.
        preferences = MainActivity.instance.getPreferences(0);
        setDefaults();
        readAll();
    }

    private static void setPlanets() {
        showPlanets[0] = sun;// 0=sun, 1=mercury, 2=venus, 3=earth, 4=mars, 5=jupiter, 6=saturn, 7=uranus, 8=neptune, 9=pluto, 10=twilight
        showPlanets[1] = mercury;
        showPlanets[2] = venus;
        // Index 3 has no setting and stays true.
        showPlanets[3] = true;
        showPlanets[4] = mars;
        showPlanets[5] = jupiter;
        showPlanets[6] = saturn;
        showPlanets[7] = uranus;
        showPlanets[8] = neptune;
        showPlanets[9] = pluto;
        showPlanets[10] = twilight;
    }

    private static void readAll() {

        sun = getBool("sun");
        twilight = getBool("twilight");
        moon = getBool("moon");// draw moon phases
        planetLabels = getBool("planetLabels");
        grid = getBool("grid");// should day/time grid show on chart
        hourLabels = getBool("hourLabels");
        dayLightSavingTime = getBool("dayLightSavingTime");
        mercury = getBool("mercury");
        venus = getBool("venus");
        mars = getBool("mars");
        jupiter = getBool("jupiter");
        saturn = getBool("saturn");
        uranus = getBool("uranus");
        neptune = getBool("neptune");
        pluto = false;// pluto is always off
        setPlanets();
    }

    /**
     * Writes only when the key is absent, so saved choices survive later init calls. apply writes
     * in the background.
     */
    private static void setIfNotExist(String name, String val) {
        if (!preferences.contains(name)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, val);
            editor.apply();
        }
    }

    private static void setDefaults() {
        setIfNotExist("Select Object", "false");
        setIfNotExist("sun", "true");
        setIfNotExist("twilight", "true");
        setIfNotExist("moon", "true");
        setIfNotExist("planetLabels", "true");
        setIfNotExist("grid", "true");
        setIfNotExist("hourLabels", "true");
        setIfNotExist("dayLightSavingTime", "false");
        setIfNotExist("lat", "38.2");
        setIfNotExist("lon", "-85.7");
        setIfNotExist("mercury", "true");
        setIfNotExist("venus", "true");
        setIfNotExist("mars", "true");
        setIfNotExist("jupiter", "true");
        setIfNotExist("saturn", "true");
        setIfNotExist("uranus", "false");
        setIfNotExist("neptune", "false");
        setIfNotExist("pluto", "false");
    }

    public static String getString(String key) {
        // A missing key gives an empty string.
        return preferences.getString(key, "");
    }

    public static boolean getBool(String key) {
        // A missing key, or any text other than exactly "true" (such as "TRUE"), reads as false.
        return "true".equals(preferences.getString(key, "false"));
    }

    public static int getInt(String key) {
        // A missing key gives 0. Text that is not an integer, such as "38.2", makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(preferences.getString(key, "0"));
    }

    public static float getFloat(String key) {
        // For example, the lat default "38.2" gives 38.2f.
        return Float.parseFloat(preferences.getString(key, "0"));
    }

    /**
     * These initial values apply only until init, because readAll overwrites them from
     * preferences.
     */
    public static boolean grid = true;

    public static boolean moon = true;
    public static boolean sun = true;
    public static boolean twilight = true;
    public static boolean planetLabels = true;
    public static boolean hourLabels = true, dayLightSavingTime;
    public static boolean mercury = true, venus = true, mars = true, jupiter = true, saturn = true, uranus = true,
            neptune = true, pluto = true;

    public static boolean[] showPlanets = new boolean[11];// indexed as in setPlanets

    public static void set(String key, boolean b) {
        SharedPreferences.Editor editor = preferences.edit();
        if (b)
            editor.putString(key, "true");
        else
            editor.putString(key, "false");
        // commit writes synchronously, so readAll below sees the new value.
        editor.commit();
        readAll();
    }

    public static void set(String key, float f) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, Float.toString(f));
        editor.commit();
        readAll();
    }

    public static void set(String key, int f) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, Integer.toString(f));
        editor.commit();
        readAll();
    }

    public static void set(String key, String val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        editor.commit();
        readAll();
    }
}
