/*
 * Push reminder banner that inflates its layout, shows a message and a logo, and hands taps to a
 * PushListener. bindPush also stores url, name and channelName, and setMsgId stores msgId;
 * onMessageClick receives these values, so they must be set before the frame is tapped. The close
 * icon calls onCloseClick. With no listener set, taps do nothing.
 */
package app.push.display;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.main.util.ImageLoader;

/**
 * fileName：PushMsgView.java
 * Content: 消息推送的提醒
 */

public class PushMsgView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public RelativeLayout frameLayout;
    public TextView messageView;
    public ImageView closeButton;
    public ImageView logoView;
    public PushListener pushListener;
    public String msgId;
    public String name;
    public String url;
    public String channelName;

    public PushMsgView(Context context) {
        this(context, null);
    }

    public PushMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews(context);
    }

    private void initViews(Context context) {
        // This view is passed as the root, so the layout's children are attached here and the
        // findViewById lookups below can find them.
        View.inflate(context, R.layout.view_push_msg_base, this);
        frameLayout = findViewById(R.id.rl_push_frame);
        messageView = findViewById(R.id.tv_push_msg);
        closeButton = findViewById(R.id.iv_close);
        logoView = findViewById(R.id.iv_logo);

        closeButton.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
    }

    public void bindMessage(String msg, String imgUrl) {
        // An empty or null message keeps the text already shown instead of clearing it.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            // The login logo drawable is passed with the URL; an empty URL leaves the current logo
            // unchanged.
            ImageLoader.load(context, imgUrl, logoView, R.drawable.ic_push_frame_login_logo);
        }
    }

    /**
     * Unlike bindMessage, this replaces the click data; after bindMessage alone, a tap sends
     * whatever url, name and channelName were stored before.
     */
    public void bindPush(String msg, String imgUrl, String url, String name, String channelName) {
        this.url = url;
        this.name = name;
        this.channelName = channelName;

        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.load(context, imgUrl, logoView, R.drawable.ic_push_frame_login_logo);
        }
    }

    @Override
    public void onClick(View v) {
        // The view's id selects the action; taps on any other view are ignored.
        int resId = v.getId();
        if (resId == R.id.iv_close) {
            if (pushListener != null) pushListener.onCloseClick();
        } else if (resId == R.id.rl_push_frame) {
            if (pushListener != null) pushListener.onMessageClick(msgId, url, name, channelName);
        }
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Implemented by the host to react to taps; msgId may be null if setMsgId was never called.
     */
    public interface PushListener {
        void onMessageClick(String msgId, String url, String name, String channelName);

        void onCloseClick();
    }
}
