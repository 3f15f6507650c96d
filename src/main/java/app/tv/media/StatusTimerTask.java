/*
 * Each firing asks the uploader to recompute and report progress, on the Timer's thread.
 */
package app.tv.media;

import java.util.TimerTask;

public class StatusTimerTask extends TimerTask {
    public final FileUploadSocket uploader;

    public StatusTimerTask(FileUploadSocket uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.updateStatus();
    }
}
