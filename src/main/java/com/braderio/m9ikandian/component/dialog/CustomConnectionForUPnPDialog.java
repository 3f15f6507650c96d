/*
 * Shows a dialog with a transparent window background whose layout holds a progress bar and a tip
 * text. Callers set the tip text, and optionally a context, before the dialog is created. After
 * creation, getProgressBar gives access to the bar so progress can be driven from outside.
 */
package com.braderio.m9ikandian.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

public class CustomConnectionForUPnPDialog extends DialogFragment {

	private String TAG = "CustomConnectionForUPnPDialog";

	private View dialogView = null;
	private CustomConnectionForUPnPDialog parentDialog = null;
	private ProgressBar progressBar = null;

	private Context context = null;
	
	private String tipText = null;

	public void setContext(Context context) {
		this.context = context;
	}
	public void setTipText(String text)
	{
		tipText = text;
	}

	/**
	 * Returns null until onCreateDialog has run.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	private void configureBuilder(AlertDialog.Builder builder)
	{

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.e(TAG, "inside the onCreateDialog");
		super.onCreate(savedInstanceState);
		// If the caller set no context, the hosting activity is used for both the builder and the
		// inflater.
		if (context == null) {
			context = getActivity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.upnp_auto_connection, null);

		progressBar = (ProgressBar) dialogView.findViewById(R.id.autoConnect_progressBar);
		if (progressBar == null) {
			Log.e(TAG, "m_progressBar is null in " + TAG);
		} else {
			Log.e(TAG, "m_progressBar is not null !!!!!!");
		}
		
		// The tip is applied only at creation, so calling setTipText after the dialog is built
		// does not change the shown text.
		if(tipText != null){
			TextView tv = (TextView)dialogView.findViewById(R.id.autoConnect_tip);
			tv.setText(tipText);
		}

		builder.setView(dialogView);

		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Color 0 is fully transparent, so only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
}
