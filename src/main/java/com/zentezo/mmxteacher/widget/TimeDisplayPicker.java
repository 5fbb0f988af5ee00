package com.zentezo.mmxteacher.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a time as HH:mm (placeholder 请选择); a tap opens a 24-hour time dialog. getHour and
 * getMinute read the shown text, so a time set with setText counts too.
 */
public class TimeDisplayPicker extends TextView implements View.OnClickListener {

    public TimeDisplayPicker(Context context) {
        this(context, null);
    }

    public TimeDisplayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("请选择");
        }
        setOnClickListener(this);
    }

    /** Hour of the shown HH:mm text, 0 when no time is shown. */
    public int getHour() {
        Calendar time = shownTime();
        return time == null ? 0 : time.get(Calendar.HOUR_OF_DAY);
    }

    /** Minute of the shown HH:mm text, 0 when no time is shown. */
    public int getMinute() {
        Calendar time = shownTime();
        return time == null ? 0 : time.get(Calendar.MINUTE);
    }

    /** The shown time, or null when no time is shown. */
    private Calendar shownTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(getText().toString()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = shownTime();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
