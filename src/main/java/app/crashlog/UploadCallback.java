/*
 * Listener passed by uploadAppInfo; on success and on error alike it deletes the reporter's
 * record, fatal and ydy result files, ignoring the response and the error details.
 */
package app.crashlog;

import app.network.BaseResponse;
import app.common.net.UploadListener;

public class UploadCallback implements UploadListener<BaseResponse> {

    public final CrashReporter reporter;

    public UploadCallback(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onDataLoaded(BaseResponse result) {
        CrashReporter.clearResultFiles(reporter);
    }

    @Override
    public void onError(int statusCode, String errorMsg) {
        CrashReporter.clearResultFiles(reporter);
    }

}
