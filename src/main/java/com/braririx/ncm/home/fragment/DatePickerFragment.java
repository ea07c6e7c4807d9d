/*
 * Date dialog that returns its choice to a target fragment. A caller creates it with newInstance,
 * which stores the starting date in the arguments, may call setTitle, and sets a target fragment
 * and request code before showing it. OK builds a date from the picker and calls the target's
 * onActivityResult directly.
 */
package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date dialog. OK sends the picked date to the target fragment's onActivityResult as RESULT_OK
 * with the extra "com.ncm.date" (a Date).
 */
public class DatePickerFragment extends DialogFragment {
    public static final String EXTRA_DATE = "com.ncm.date";
    private static final String ARG_DATE = "date";
    private String mTitle;
    private DatePicker mDatePicker;

    /**
     * The date must not be null, since onCreateDialog passes it to Calendar.setTime, which throws
     * on null.
     */
    public static DatePickerFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, date);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is kept only in a field, not in the arguments, and is read when onCreateDialog
     * builds the dialog, so it must be set before the dialog is shown.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) getArguments().getSerializable(ARG_DATE));
        mDatePicker = new DatePicker(getActivity());
        // Calendar months and DatePicker months are both zero-based, so March passes through as 2
        // unchanged; the null listener means changes are read only when OK is pressed.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(mDatePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // GregorianCalendar gives midnight local time on the chosen day; for
                        // example, picking 5 March 2020 yields year 2020, month 2, day 5 at 00:00,
                        // dropping the time of the starting date.
                        sendResult(new GregorianCalendar(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth()).getTime());
                    }
                })
                .create();
    }

    private void sendResult(Date date) {
        // With no target fragment the choice is silently dropped.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATE, date);
        // This is a direct method call, not a system delivery, so the target receives the result
        // at once, with the request code it was given.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
