/*
 * Shows a non-cancelable dialog with an optional title, an info message, two text buttons and a
 * checkbox, all set up from a serializable Builder. Builder.create hands the builder to
 * newInstance, which stores it in the argument Bundle under EXTRA_BUILDER. bindData reads it back
 * and fills the views found in initView, so initView must have run first. Either button passes the
 * checkbox state to the Listener, if one is set, and then dismisses the dialog.
 */
package com.braderio.m9ikandian.module.film.discovery.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.module.film.res.generated.R;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.ColorInt;

import com.braderio.m9ikandian.base.dialog.BaseDialog;

import java.io.Serializable;

public class WantSeeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Optional; when it is null, clicks still dismiss the dialog but report nothing.
     */
    public Listener listener;
    public void setListener(Listener listener){
        this.listener = listener;
    }
    /**
     * Both callbacks receive whether the checkbox was ticked at the moment of the click.
     */
    public interface Listener {
        void onLeftClick(boolean isCancelPoint1);

        void onRightClick(boolean isCancelPoint2);
    }

    public final static String EXTRA_BUILDER = "extra_builder";
    public final String LOG_TAG = WantSeeDialog.class.getSimpleName();


    public TextView titleText;
    public TextView infoText;
    public TextView leftButton;
    public TextView rightButton;
    public CheckBox noPointCheck;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_want_see;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so only the two buttons end
        // it.
        this.setCancelable(false);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public void initView() {
        titleText = findView(R.id.tv_title_com_dialog);
        infoText = findView(R.id.tv_info_com_dialog);
        leftButton = findView(R.id.tv_left_com_dialog);
        rightButton = findView(R.id.tv_right_com_dialog);
        noPointCheck = findView(R.id.cb_no_point_dialog);
        // Only the two buttons get this click handler; the checkbox is read in onClick rather than
        // listened to.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        // Expects arguments set by newInstance; a dialog made with the bare constructor has no
        // Bundle to read here.
        Builder builder = (Builder) getArguments().getSerializable(EXTRA_BUILDER);
        if (builder != null) {
            String title = builder.getTitle(builder);
            String info = builder.getInfo(builder);
            String left = builder.getLeft(builder);
            String right = builder.getRight(builder);

            // A title that was never set (the field defaults to null) or is empty removes the
            // title view with GONE. Otherwise the title is shown and set back to VISIBLE
            // explicitly, so an earlier bind that hid it does not leave it hidden.
            if (TextUtils.isEmpty(title)){
                titleText.setVisibility(View.GONE);
            }else {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
            }

            // A null or empty info both leave the message text blank.
            if (TextUtils.isEmpty(info)) {
                infoText.setText("");
            } else {
                infoText.setText(info);
            }
            leftButton.setText(left);
            rightButton.setText(right);
            // -1 is the Builder's default and means no color was chosen, so the layout's color is
            // kept; only the left button is ever recolored.
            if (builder.getTextColor(builder) != -1) {
                leftButton.setTextColor(builder.getTextColor(builder));
            }
        }
    }

    /**
     * Takes no arguments, because all configuration travels through the arguments Bundle.
     */
    public WantSeeDialog() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_left_com_dialog) {
            if (listener != null) {
                listener.onLeftClick(noPointCheck.isChecked());
            }
        } else if (i == R.id.tv_right_com_dialog) {
            if (listener != null) {
                listener.onRightClick(noPointCheck.isChecked());
            }
        }
        // Runs after the listener call for either button, so every click closes the dialog once
        // the listener has been told.
        dismiss();
    }

    /**
     * Holds the dialog's texts and the left-button color in String and int fields, which lets it
     * go into a Bundle as Serializable. Setters return the same instance for chaining, and build
     * returns it unchanged.
     */
    public static class Builder implements Serializable {
        /**
         * Unlike the other texts, title has no default, so a builder without setTitle gives a
         * dialog with no title row.
         */
        public String title;
        public String info = "";
        public String left = "搜索影片";
        public String right = "好的";
        public int textColor = -1;

        public Builder(@NonNull Context context) {

        }

        public Builder setTitle(String title) {
            this.title = title;
            return Builder.this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return Builder.this;
        }

        public Builder setLeft(@NonNull String left) {
            this.left = left;
            return Builder.this;
        }

        public Builder setRight(@NonNull String right) {
            this.right = right;
            return Builder.this;
        }

        public Builder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return Builder.this;
        }

        public Builder build() {
            return Builder.this;
        }

        /**
         * Static accessors that read the given builder's fields; bindData calls them through an
         * instance.
         */
        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getInfo(Builder builder) {
            return builder.info;
        }

        public static String getLeft(Builder builder) {
            return builder.left;
        }

        public static String getRight(Builder builder) {
            return builder.right;
        }

        public static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        public WantSeeDialog create() {
            return WantSeeDialog.newInstance(WantSeeDialog.Builder.this);
        }

    }

    /**
     * Wraps the builder in a new Bundle as the dialog's arguments, the only path by which bindData
     * gets its texts.
     */
    public static WantSeeDialog newInstance(Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BUILDER, builder);
        WantSeeDialog dialog = new WantSeeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

}
