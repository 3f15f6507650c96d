package fm.jiecao.jcvideoplayer_lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.R;

/**
 * Stand-in for the player view of a modified jiecao video player (a fork of jiecaovideoplayer
 * whose JCVideoPlayerStandard has members stock 5.7 lacks; the fork is not served by any
 * registry). It is the stock JCVideoPlayerStandard, which does all the playing, plus the fork's
 * members the app calls: a listener told when a clip of a list has played to its end, the static
 * "last clip of the list" flag, the not-wifi tip and the full-screen switches driven by the
 * screen's orientation. Layouts name this class for the player view.
 */
public class JCVideoPlayerStandard extends fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard {

    /** Told when a clip that is not the last of its list has played to its end. */
    public interface OnPlayStatusListener {
        void onPlayComplete();
    }

    /** Set before each clip of a list: whether it is the list's last, after which none follows. */
    public static boolean IS_LAST_VIDEO;

    private OnPlayStatusListener onPlayStatusListener;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        onPlayStatusListener = listener;
    }

    /** The last clip stays on the stock completion screen; any other hands on to the listener. */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (!IS_LAST_VIDEO && onPlayStatusListener != null) {
            onPlayStatusListener.onPlayComplete();
        }
    }

    /** Tells the user that playing uses mobile data. Callable from any thread. */
    public void showNotWifiTip() {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), R.string.tips_not_wifi, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The screen turned to landscape (true) or portrait (false): the stock sensor-driven switch. */
    public void setFullScreenStatus(boolean fullScreen) {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current == null) {
            return;
        }
        if (fullScreen) {
            current.autoFullscreen(1f);
        } else {
            current.autoQuitFullscreen();
        }
    }

    /** Puts the playing video in the stock full-screen window (true) or takes it out (false). */
    public void setFullState(boolean fullState) {
        if (!fullState) {
            if (JCVideoPlayerManager.getSecondFloor() != null) {
                JCVideoPlayer.backPress();
            }
        } else if (JCVideoPlayerManager.getSecondFloor() == null && isCurrentJcvd()
                && currentState == CURRENT_STATE_PLAYING) {
            startWindowFullscreen();
        }
    }
}
