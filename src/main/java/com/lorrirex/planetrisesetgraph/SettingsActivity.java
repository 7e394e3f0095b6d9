/*
 * Builds a settings dialog with one checkbox per option key: moon, twilight, and each planet from
 * mercury to neptune. Each box starts from the stored value read through Settings.getBool. Each
 * click saves the new state with Settings.set, which also refreshes the static flags, then
 * invalidates the main chart view so it redraws with them. Settings.init and MainActivity.instance
 * must be ready before this runs.
 */
package com.lorrirex.planetrisesetgraph;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class SettingsActivity extends DialogFragment {

    /**
     * This holds the dialog built most recently and is replaced on each onCreateDialog call.
     */
    public static Dialog d;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        d = new Dialog(getActivity());
        d.setContentView(R.layout.settings);
        d.setTitle("Settings");
        CheckBox moon = d.findViewById(R.id.settingMoonPhases);
        // The initial state comes from preferences, not the static field; the two agree after each
        // readAll.
        moon.setChecked(Settings.getBool("moon"));
        moon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state.
                Settings.set("moon", ((CheckBox) v).isChecked());
                // invalidate only schedules a redraw; the chart reads the updated Settings fields
                // when it draws.
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        CheckBox twilight = d.findViewById(R.id.settingTwilight);
        twilight.setChecked(Settings.getBool("twilight"));
        twilight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("twilight", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        // The planet boxes below follow the same pattern: read the key, then write it back and
        // redraw on click.
        CheckBox mercury = d.findViewById(R.id.settingMercury);
        mercury.setChecked(Settings.getBool("mercury"));
        mercury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("mercury", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        CheckBox venus = d.findViewById(R.id.settingVeuns);
        venus.setChecked(Settings.getBool("venus"));
        venus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("venus", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        CheckBox mars = d.findViewById(R.id.settingMars);
        mars.setChecked(Settings.getBool("mars"));
        mars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("mars", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        CheckBox jupiter = d.findViewById(R.id.settingJupiter);
        jupiter.setChecked(Settings.getBool("jupiter"));
        jupiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("jupiter", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        CheckBox saturn = d.findViewById(R.id.settingSaturn);
        saturn.setChecked(Settings.getBool("saturn"));
        saturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("saturn", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        // uranus defaults to "false" in Settings, so this box starts unchecked on a first run.
        CheckBox uranus = d.findViewById(R.id.settingUranus);
        uranus.setChecked(Settings.getBool("uranus"));
        uranus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("uranus", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });
        // neptune also defaults to "false", so this box starts unchecked too.
        CheckBox neptune = d.findViewById(R.id.settingNeptune);
        neptune.setChecked(Settings.getBool("neptune"));
        neptune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.set("neptune", ((CheckBox) v).isChecked());
                MainActivity.instance.findViewById(R.id.chartview).invalidate();
            }
        });

        // The returned dialog is the same object stored in d.
        return d;
    }
}
