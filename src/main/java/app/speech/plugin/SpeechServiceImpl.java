/*
 * Exposes the speech manager as a router service, forwarding each call to the shared
 * SpeechManager, so init with a mode must come before actionRecode and destoryView ends the
 * session.
 */
package app.speech.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braderio.m9ikandian.router.SpeechSearchCallback;
import com.braderio.m9ikandian.router.SpeechService;

@Route(path = "/module_film/speed_service")
public class SpeechServiceImpl implements SpeechService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void actionRecode(Context context, SpeechSearchCallback callback) {
        SpeechManager.getInstance(context).actionRecode(context, callback);
    }

    @Override
    public void init(Context context, int mode) {
        SpeechManager.getInstance(context).init(context,mode);
    }

    @Override
    public void destoryView(Context context) {
        SpeechManager.getInstance(context).destroy();
    }
    
}
