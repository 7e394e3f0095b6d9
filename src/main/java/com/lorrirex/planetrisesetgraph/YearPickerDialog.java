/*
 * Dialog that lets the user pick a year from 2000 to 2050 and moves the main chart to it. onCreate
 * seeds the picker from the date of the chart's current scroll day plus six months. The Set button
 * passes the chosen value to the chart's setYear, then closes.
 */
package com.lorrirex.planetrisesetgraph;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.Calendar;

public class YearPickerDialog extends Dialog {
    public Activity c;
    public Dialog d;
    public Button yes, no;

    public YearPickerDialog(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yearpickerlayout);
        NumberPicker np = findViewById(R.id.spinnerDigit1);
        np.setMinValue(2000);
        np.setMaxValue(2050);
        ChartView cv = MainActivity.instance.findViewById(R.id.chartview);
        // The clone keeps the add below from changing the date stored in the series.
        Calendar cal = (Calendar) cv.chart.series.get(cv.chart.scrollIndex)[0].date.clone();
        // For example, a scroll day of 1 July 2023 becomes 1 January 2024, so 2024 is shown.
        cal.add(Calendar.MONTH, 6);
        setYear(cal);

        findViewById(R.id.buttonSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPicker np = YearPickerDialog.this.findViewById(R.id.spinnerDigit1);
                int year = np.getValue();
                ChartView cv = MainActivity.instance.findViewById(R.id.chartview);
                cv.chart.setYear(year);
                YearPickerDialog.this.dismiss();
            }
        });
    }

    private void setYear(Calendar date) {
        int year = date.get(Calendar.YEAR);
        NumberPicker np = findViewById(R.id.spinnerDigit1);
        // The picker's min and max are set in onCreate before this call.
        np.setValue(year);
    }

}
