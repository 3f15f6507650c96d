package app.client.core.main.listener;

import app.crashlog.CrashReporter;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Sends the use record the main screen saved (record_result.txt, which the crash reporter's upload
 * carries) off the main thread, once a session.
 */
public class RecordUploadThread extends Thread {

    private final MainActivity activity;

    public RecordUploadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordUploaded = true;
        CrashReporter.getInstance().uploadCrashReport();
    }
}
