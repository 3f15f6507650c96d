/*
 * Shows a list of three share targets and, on a tap, shares the title, text and link held in the
 * fragment's arguments through Umeng's ShareAction. newInstance packs the four strings into a
 * Bundle. onCreateDialog builds the list, and its item click passes the chosen SHARE_MEDIA to
 * share. share joins the strings and reports the outcome through toasts.
 */
package com.braderio.m9ikandian.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.common.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a page (title, text, link; the picture is not sent) to the platform tapped, through the
 * Umeng SDK; how it went is shown in a toast.
 */
public class ShareSelectDialog extends DialogFragment {

    /**
     * Kept index-aligned with PLATFORMS: the row at position which maps to PLATFORMS[which], so
     * both arrays must change together.
     */
    private static final String[] PLATFORM_NAMES = {"微信", "QQ", "新浪微博"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    /**
     * Arguments go in a Bundle rather than fields so they survive the system recreating the
     * fragment.
     */
    public static ShareSelectDialog newInstance(String title, String info, String url, String imgUrl) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("info", info);
        args.putString("url", url);
        args.putString("imgUrl", imgUrl);
        ShareSelectDialog dialog = new ShareSelectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, 0 to 2 here.
                        share(PLATFORMS[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void share(SHARE_MEDIA platform) {
        Bundle args = getArguments();
        // The application context outlives the activity, so callbacks that arrive after the dialog
        // has closed still have a context for their toasts.
        final android.content.Context context = getActivity().getApplicationContext();
        // Joins with newlines: title "A", info "B" and url "C" give "A\nB\nC". A null argument is
        // concatenated as the text null.
        String text = args.getString("title") + "\n" + args.getString("info") + "\n" + args.getString("url");
        new ShareAction(getActivity()).setPlatform(platform).withText(text).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.show(context, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.show(context, "分享失败：" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.show(context, "分享已取消");
            }
        }).share();
    }
}
