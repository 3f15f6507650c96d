/*
 * Broadcast receiver that reads the "extra_token" string from an incoming intent and passes it to
 * the supplied WebView by calling the page's loginSuccess JavaScript function. Nothing happens
 * while the WebView reference is null.
 */
package app.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class TokenReceiver extends BroadcastReceiver {
    /** token 标识 */
    public final String tokenExtraKey = "extra_token";
    public WebView webView;

    /**
     * 构造方法
     *
     * @param webView 外部加载的WebView
     */
    public TokenReceiver(WebView webView) {
        this.webView = webView;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(webView != null){
            String token = intent.getStringExtra(tokenExtraKey);
            // 转义后再拼入JS字符串
            if (token != null) {
                // Backslashes are doubled before quotes are escaped. Reversing the order would
                // also double the backslash just added in front of each quote. For example, a'b
                // becomes a\'b.
                token = token.replace("\\", "\\\\").replace("'", "\\'");
            }
            webView.loadUrl("javascript: loginSuccess('"+ token +"')");
        }
    }
}
