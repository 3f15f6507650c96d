/*
 * Shows the state of a voice search and passes its buttons on to a SearchDialogListener. The
 * constructor sets the layout, adds one TextView per prompt word and starts in the listening
 * state. updateStatus drives the status line and the retry button. Stop, retry and close become
 * onManualStop, onRetry and onDismiss, and a cancel also becomes onDismiss.
 */
package app.film.module.speech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.film.module.R;

import java.util.List;

/**
 * The voice search dialog: tells what the recognizer is doing, shows the backend's prompt words
 * ("try saying ..."), and offers "done", "again" and "close".
 */
public class SearchDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    public interface SearchDialogListener {
        void onJumpDetail(String url);

        void onManualStop();

        void onRetry();

        void onSpeechEnd();

        void onCancelListening();

        void onDismiss();
    }

    private final SearchDialogListener listener;
    private final TextView statusView;
    private final View retryView;

    public SearchDialog(Context context, int theme, int layoutId, int mode, List<String> words, SearchDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        setContentView(layoutId);
        statusView = (TextView) findViewById(R.id.tv_xf_status);
        retryView = findViewById(R.id.tv_xf_retry);
        LinearLayout wordsView = (LinearLayout) findViewById(R.id.ll_xf_words);
        // A null words list leaves the prompt area empty.
        if (words != null) {
            for (String word : words) {
                TextView prompt = new TextView(context);
                prompt.setText(word);
                wordsView.addView(prompt);
            }
        }
        findViewById(R.id.tv_xf_stop).setOnClickListener(this);
        retryView.setOnClickListener(this);
        findViewById(R.id.tv_xf_close).setOnClickListener(this);
        setOnCancelListener(this);
        updateStatus(1, null);
    }

    /** state 1 listening, 2 recognizing, 6 nothing recognized; text, when given, is shown instead. */
    public void updateStatus(int state, String text) {
        // Every state other than 2 and 6 shows the listening text. For example, updateStatus(6,
        // null) shows speech_error and reveals retry, while updateStatus(6, "x") shows "x" and
        // still reveals retry.
        statusView.setText(text != null ? text : getContext().getString(state == 6 ? R.string.speech_error
                : state == 2 ? R.string.speech_recognizing : R.string.speech_listening));
        retryView.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_xf_stop) {
            listener.onManualStop();
        } else if (v.getId() == R.id.tv_xf_retry) {
            // Resetting to listening, which hides retry, happens before the listener restarts, so
            // a status the listener sets during onRetry is not overwritten.
            updateStatus(1, null);
            listener.onRetry();
        } else {
            dismiss();
            listener.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling (for example with back) reaches the listener only through this method, since
        // the dialog registers no dismiss listener.
        listener.onDismiss();
    }
}
