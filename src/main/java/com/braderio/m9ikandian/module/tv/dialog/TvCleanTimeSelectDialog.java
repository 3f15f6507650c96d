/*
 * A dialog without a title that takes its frequency flag from newInstance through its arguments
 * and uses that flag to choose both its title and its three option texts. A tap on an option
 * closes the dialog, then reports the flag and the option's 1-based position to the listener, if
 * one is set.
 */
package com.braderio.m9ikandian.module.tv.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

/**
 * Picks one of three choices of the TV's timed cleanup: how often it cleans (every day, week or
 * month after the phone connects), or from how much trash on (100, 200 or 300 MB). The choice is
 * told to the listener as position 1 to 3, and the dialog closes.
 */
public class TvCleanTimeSelectDialog extends DialogFragment {

    /**
     * Argument key for the flag; if the flag is false or the arguments are missing, the dialog
     * shows the opportunity texts.
     */
    public static final String KEY_FREQUENCY = "frequency";
    /**
     * The option views in order: the view at index i reports position i + 1, and the chosen string
     * array must hold at least three entries.
     */
    public static final int[] OPTION_IDS = {R.id.tv_clean_time_option_1, R.id.tv_clean_time_option_2,
            R.id.tv_clean_time_option_3};

    public interface OnSelectListener {
        void onDialogSelected(boolean isfrequency, int position);
    }

    /**
     * May be null; a tap then only closes the dialog.
     */
    public OnSelectListener selectListener;

    /**
     * The flag goes into the arguments, not a field, so onCreateView can read it again when the
     * fragment is recreated.
     */
    public static TvCleanTimeSelectDialog newInstance(boolean frequency) {
        TvCleanTimeSelectDialog dialog = new TvCleanTimeSelectDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FREQUENCY, frequency);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Asked for before the content is set, so the dialog shows no title bar.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        final boolean frequency = getArguments() != null && getArguments().getBoolean(KEY_FREQUENCY);
        View view = inflater.inflate(R.layout.dialog_tv_clean_time_select, container, false);
        ((TextView) view.findViewById(R.id.tv_clean_time_select_title)).setText(frequency
                ? R.string.text_timed_cleanup_frequency : R.string.text_timed_cleanup_opportunity);
        String[] options = getResources().getStringArray(frequency
                ? R.array.timed_cleanup_frequency_options : R.array.timed_cleanup_opportunity_options);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            // Each click handler keeps its own final copy of the position; for example, the second
            // option reports 2.
            final int position = i + 1;
            TextView option = (TextView) view.findViewById(OPTION_IDS[i]);
            option.setText(options[i]);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs.
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onDialogSelected(frequency, position);
                    }
                }
            });
        }
        return view;
    }
}
