/* Stand-in for com.wdullaer.materialdatetimepicker: a time picker dialog fragment showing the framework's TimePicker. */
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    /** The framework picker inside the shown dialog (null until the dialog is made). */
    public TimePicker picker;
    private OnTimeSetListener listener;
    private int hour;
    private int minute;
    private boolean is24Hour;
    /** Latest time in seconds of the day, or -1 for none. */
    private int maxSeconds = -1;

    public TimePickerDialog() {
    }

    /** Minutes past 59 roll into the hour (e.g. 10:61 is 11:01), hours past 23 into the next day. */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24Hour) {
        TimePickerDialog dialog = new TimePickerDialog();
        int minutes = Math.floorMod(hourOfDay * 60 + minute, 24 * 60);
        dialog.listener = listener;
        dialog.hour = minutes / 60;
        dialog.minute = minutes % 60;
        dialog.is24Hour = is24Hour;
        return dialog;
    }

    /** A later picked time is held to this one. */
    public void setMaxTime(int hourOfDay, int minute, int second) {
        maxSeconds = hourOfDay * 3600 + minute * 60 + second;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new TimePicker(getActivity());
        picker.setIs24HourView(is24Hour);
        picker.setHour(hour);
        picker.setMinute(minute);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked(picker.getHour(), picker.getMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void picked(int h, int m) {
        if (listener == null) {
            return;
        }
        // The framework picker lets a later time be chosen, and it is clamped only on OK, while
        // the library's picker greys out times past the limit.
        if (maxSeconds >= 0 && h * 3600 + m * 60 > maxSeconds) {
            listener.onTimeSet(this, maxSeconds / 3600, maxSeconds / 60 % 60, maxSeconds % 60);
        } else {
            // The second is always 0 here, while the library's picker can also choose seconds.
            listener.onTimeSet(this, h, m, 0);
        }
    }
}
