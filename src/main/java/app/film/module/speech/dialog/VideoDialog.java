package app.film.module.speech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.film.module.R;

/**
 * The voice remote's dialog: lists the command words the TV obeys (the first word of each
 * command), tells what the recognizer is doing, highlights the command it heard, and offers
 * "done", "again" and "close".
 */
public class VideoDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    /** 1 while a recording listens, else the status last shown. */
    public static int listenState;

    private static final int[] COMMANDS = {R.array.speech_action_enter, R.array.speech_action_back,
            R.array.speech_action_home, R.array.speech_action_sound_up, R.array.speech_action_sound_down,
            R.array.speech_action_no_voice, R.array.speech_action_close};

    public interface VideoDialogListener {
        void onAbort();

        void onStopManually();

        void onRestart();

        void onEnd();

        void onClose();
    }

    private final VideoDialogListener listener;
    private final TextView statusView;
    private final View retryView;
    private final LinearLayout commandsView;

    public VideoDialog(Context context, int theme, int layoutId, int mode, VideoDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(layoutId);
        statusView = (TextView) findViewById(R.id.tv_xf_status);
        retryView = findViewById(R.id.tv_xf_retry);
        commandsView = (LinearLayout) findViewById(R.id.ll_xf_words);
        for (int words : COMMANDS) {
            TextView command = new TextView(context);
            command.setText(context.getResources().getStringArray(words)[0]);
            command.setTextColor(context.getResources().getColorStateList(R.color.speech_command));
            commandsView.addView(command);
        }
        findViewById(R.id.tv_xf_stop).setOnClickListener(this);
        retryView.setOnClickListener(this);
        findViewById(R.id.tv_xf_close).setOnClickListener(this);
        setOnCancelListener(this);
        updateStatus(1, null);
    }

    /** Marks the command (1 to 7, in the order of COMMANDS) that was heard. */
    public void showCommand(int command) {
        for (int i = 0; i < commandsView.getChildCount(); i++) {
            commandsView.getChildAt(i).setSelected(i == command - 1);
        }
    }

    /** state 1 listening, 2 recognizing, 6 nothing recognized; text, when given, is shown instead. */
    public void updateStatus(int state, String text) {
        listenState = state;
        statusView.setText(text != null ? text : getContext().getString(state == 6 ? R.string.speech_error
                : state == 2 ? R.string.speech_recognizing : R.string.speech_listening));
        retryView.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_xf_stop) {
            listener.onStopManually();
        } else if (v.getId() == R.id.tv_xf_retry) {
            updateStatus(1, null);
            listener.onRestart();
        } else {
            dismiss();
            listener.onClose();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onClose();
    }
}
