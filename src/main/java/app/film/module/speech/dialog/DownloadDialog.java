package app.film.module.speech.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The voice remote's "the speech plugin is downloading" notice, shown until the plugin is loaded
 * or its download fails.
 */
public class DownloadDialog extends Dialog {

    public DownloadDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
