/*
 * Shows an advert image in a dialog, built from an ad model passed in through the fragment
 * arguments. Tapping the image logs an analytics event and then either opens the ad link in an
 * in-app page or downloads the link as an APK and installs it. The dialog dismisses itself in both
 * cases, and the close icon also dismisses it. Create it with newInstance so that initView can
 * find its argument.
 */
package com.braderio.m9ikandian.component.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.braderio.m9ikandian.R;
import app.main.util.ImageLoader;
import com.braderio.m9ikandian.util.apk.ApkInstaller;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.base.dialog.BaseDialog;
import com.braderio.m9ikandian.base.FileDownloader;
import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.common.storage.StorageUtil;
import app.common.ToastUtil;
import app.common.AppContext;

import java.io.File;

public class AdDialog extends BaseDialog {
    /**
     * Set only in initView, so the click handlers depend on initView having run first.
     */
    private AdvertInfoModel adModel;

    /**
     * Stores the model under "adData", the key initView reads back; a dialog built with the plain
     * constructor has no arguments for initView to read.
     */
    public static AdDialog newInstance(AdvertInfoModel data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("adData", data);
        AdDialog dialog = new AdDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView() {
        adModel = (AdvertInfoModel) getArguments().getSerializable("adData");
        ImageView ivClode = (ImageView) rootView.findViewById(R.id.iv_closed_view_ad);
        ImageView ivImage = (ImageView) rootView.findViewById(R.id.iv_view_ad);
        ImageLoader.load(AppContext.mContext, adModel.myInsertImg, ivImage);
        ivClode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still dismisses when the host's state has already been
                // saved, where plain dismiss would throw.
                AdDialog.this.dismissAllowingStateLoss();
            }
        });
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"508","内部插屏");
                // type 1 opens the link in a web page, otherwise the link is an APK to download
                if (adModel.myInsertType == 1) {
                    Intent intent = new Intent(getContext(), FeedBackHelpActivity.class);
                    intent.putExtra("extra_navigate_url", adModel.myInsertUrl);
                    intent.putExtra("extra_title", adModel.myInsertTitle);
                    startActivity(intent);
                    AdDialog.this.dismissAllowingStateLoss();
                } else {
                    String url = adModel.myInsertUrl;
                    // Every ad that is not type 1 downloads to this same fixed file name.
                    downloadApk(url, "meirihaojia.apk");
                    AdDialog.this.dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ad;
    }

    /**
     * Left empty because initView already loads the image and wires the handlers.
     */
    @Override
    protected void bindData() {
    }

    /**
     * The callbacks use the application context rather than the dialog's, because the click
     * handler dismisses the dialog right after starting the download. On success the file goes to
     * ApkInstaller; on failure only a toast is shown.
     */
    public void downloadApk(String url, String name) {
        ToastUtil.show(AppContext.mContext, getString(R.string.downloading));
        FileDownloader.download(url, StorageUtil.getDownloadDir(AppContext.mContext), name, new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(int read, int total, int progress) {
            }

            @Override
            public void error(Throwable exception) {
                ToastUtil.show(AppContext.mContext, AppContext.mContext.getString(R.string.download_fail));
            }

            @Override
            public void onSuccess(File file) {
                ApkInstaller.install(AppContext.mContext, file);
            }
        });
    }


}
