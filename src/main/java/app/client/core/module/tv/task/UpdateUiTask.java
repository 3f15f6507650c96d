package app.client.core.module.tv.task;

import com.braderio.m9ikandian.module.tv.activity.FileUpLoadActivity;
import com.braderio.m9ikandian.module.tv.entity.UpFileStatus;

/**
 * Shows one status of a send of files to the TV on FileUpLoadActivity (run on the main thread).
 */
public class UpdateUiTask implements Runnable {

    public final FileUpLoadActivity activity;
    public final UpFileStatus status;

    public UpdateUiTask(FileUpLoadActivity activity, UpFileStatus status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.updateUi(status);
    }
}
