/*
 * Fragment shown when the connected box is not bound. It names the current device and offers three
 * choices: go to the main screen, open the install instructions, or a control option.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.component.activity.MainActivity;

import app.discovery.DeviceSearcher;

public class TiroNoPushFragment extends Fragment implements View.OnClickListener {


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * how TiroConnSuccessActivity creates this one.
     */
    public TiroNoPushFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        View view = inflater.inflate(R.layout.fragment_tiro_no_push, container, false);
        view.findViewById(R.id.tv_top6_tiro_conn_success_ac).setOnClickListener(this);
        view.findViewById(R.id.tv_ignore_tiro_no_push_fr).setOnClickListener(this);
        view.findViewById(R.id.tv_to_control_tiro_no_push_fr).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_box_name_tiro_no_push_fr)).setText(String.format(getString(R.string.can_cantrol_tiro_no_push_suc_ac), DeviceSearcher.currentDev.getBoxName()));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ignore_tiro_no_push_fr:
                // NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task, so back
                // cannot return to these setup screens.
                startActivity(new Intent(getActivity(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.tv_top6_tiro_conn_success_ac:
                // No "boxId" extra is added here, so the install screen uses its default id.
                startActivity(new Intent(getActivity(), TiroInstallForDevActivity.class));
                break;
            case R.id.tv_to_control_tiro_no_push_fr:
                break;

        }
    }
}
