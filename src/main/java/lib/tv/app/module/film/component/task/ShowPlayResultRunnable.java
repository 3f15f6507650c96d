package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;

import static com.tv.client.module.film.ui.handler.PlayResultTask.isShowing;

/**
 * The TV asked to choose a source (ctrl 13): shows the live page's sources in the source list,
 * unless one of the page's source dialogs is open already.
 */
public class ShowPlayResultRunnable implements Runnable {

    private final PlayLiveDetailActivity activity;
    private final PlayResultResp resp;

    public ShowPlayResultRunnable(PlayLiveDetailActivity activity, PlayResultResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void run() {
        if (isShowing(activity.willPlayListDialog) || isShowing(activity.selectPlayLinkDialog)
                || isShowing(activity.choosePlayLinkDialog)) {
            return;
        }
        activity.willPlayListDialog = new WillPlayListDialog();
        activity.willPlayListDialog.setListener(activity);
        activity.willPlayListDialog.show(activity.getSupportFragmentManager(), "", resp,
                activity.playSources, activity.recentAppNames);
    }
}
