/*
 * Presents a titleless dialog whose four options carry the values 5, 10, 15 and 20. onViewCreated
 * resets every option to dark grey, then marks the preset time green and selected. A click goes
 * through selectTime, which stores the value, tells the listener if one is set and dismisses.
 */
package com.braderio.m9ikandian.component.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

/**
 * Dialog offering 5, 10, 15 or 20 seconds. Call setTime before showing to preselect one; picking
 * an option reports the seconds to the listener and dismisses.
 */
public class DialogUpnpSelectTime extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView fiveMinView, tenMinView, fifteenMinView, twentyMinView;
    private TextView titleText, messageText, cancelText, confirmText;
    private String title, message;
    private String savedTitle;
    private String savedMessage;
    private boolean hasSelection;
    /**
     * Preset value; anything other than 5, 10, 15 or 20, including the default 0, leaves every
     * option unhighlighted.
     */
    private int time;

    private OnTimeSelectedListener timeSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Done here, before the fragment installs the returned view as the dialog content, because
        // window features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.upnpDialog);

        rootView = inflater.inflate(R.layout.upnp_dialog_select_time, container, false);

        fiveMinView = (TextView) rootView.findViewById(R.id.tv_upnp_select_time_five);
        tenMinView = (TextView) rootView.findViewById(R.id.tv_upnp_select_time_ten);
        fifteenMinView = (TextView) rootView.findViewById(R.id.tv_upnp_select_time_fifteen);
        twentyMinView = (TextView) rootView.findViewById(R.id.tv_upnp_select_time_twenty);

        fiveMinView.setOnClickListener(this);
        tenMinView.setOnClickListener(this);
        fifteenMinView.setOnClickListener(this);
        twentyMinView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Resetting first means at most one option is selected, even when the view is built again.
        resetOptionStyles();
        if (time == 5) {
            fiveMinView.setSelected(true);
            fiveMinView.setTextColor(Color.parseColor("#13b636"));
        } else if (time == 10) {
            tenMinView.setSelected(true);
            tenMinView.setTextColor(Color.parseColor("#13b636"));
        } else if (time == 15) {
            fifteenMinView.setSelected(true);
            fifteenMinView.setTextColor(Color.parseColor("#13b636"));
        } else if (time == 20) {
            twentyMinView.setSelected(true);
            twentyMinView.setTextColor(Color.parseColor("#13b636"));
        }
    }

    private void resetOptionStyles() {

        fiveMinView.setSelected(false);
        tenMinView.setSelected(false);
        fifteenMinView.setSelected(false);
        twentyMinView.setSelected(false);

        tenMinView.setTextColor(Color.parseColor("#303030"));
        fiveMinView.setTextColor(Color.parseColor("#303030"));
        fifteenMinView.setTextColor(Color.parseColor("#303030"));
        twentyMinView.setTextColor(Color.parseColor("#303030"));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_upnp_select_time_five:

                selectTime(5);
                break;

            case R.id.tv_upnp_select_time_ten:

                selectTime(10);
                break;

            case R.id.tv_upnp_select_time_fifteen:

                selectTime(15);
                break;

            case R.id.tv_upnp_select_time_twenty:

                selectTime(20);
                break;
        }
    }

    /**
     * Only affects the highlight when called before the view is created; later calls do not
     * restyle the options.
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The dialog dismisses even when no listener is set; the stored value is what a rebuilt view
     * would highlight.
     */
    private void selectTime(int time) {
        this.time = time;
        if (timeSelectListener != null) {

            timeSelectListener.onTimeSelected(time);
        }
        dismiss();
    }

    /**
     * Kept only in a field, so it has to be set again if the system recreates the fragment.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Receives the chosen seconds: 5, 10, 15 or 20.
     */
    public interface OnTimeSelectedListener {

        void onTimeSelected(int time);
    }
}
