package com.braderio.m9ikandian.module.film.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.model.connect.packet.response.SelPlayResp;

/**
 * The TV's word that the film's player app is missing (ctrl 39): confirming sends the TV that
 * answer back as ctrl 40, which installs the app and then plays.
 */
public class InstallPlayDialog extends DialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_INFO = "info";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_CONFIRM = "confirm";

    private SelPlayResp selPlayResp;
    private String name;
    private String imgUrl;

    public static InstallPlayDialog newInstance(String title, String info, String cancel, String confirm) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_INFO, info);
        args.putString(KEY_CANCEL, cancel);
        args.putString(KEY_CONFIRM, confirm);
        InstallPlayDialog dialog = new InstallPlayDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setSelPlayResp(SelPlayResp selPlayResp) {
        this.selPlayResp = selPlayResp;
    }

    /** The player app's name: the screens build a new dialog only for another app. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The source's picture (kept with the dialog; the dialog shows text only). */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setMessage(args.getString(KEY_INFO))
                .setNegativeButton(args.getString(KEY_CANCEL), null)
                .setPositiveButton(args.getString(KEY_CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selPlayResp != null) {
                            TvConnection.getInstance().sendPacket(selPlayResp);
                        }
                    }
                })
                .create();
    }
}
