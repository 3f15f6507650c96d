package app.core.lib.module.film.component.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.common.AppConfig;

import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.film.component.fragment.PlayingFragment;

/**
 * A tap on the "now playing" strip: opens again the detail page the item plays from
 * (AppConfig.playUrl), a live channel's page (selectchannel=zhibotai, as the push messages tell
 * them apart) in the live screen, any other in the film screen.
 */
public class PlayingClickListener implements View.OnClickListener {

    private final PlayingFragment fragment;

    public PlayingClickListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = AppConfig.playUrl;
        if (TextUtils.isEmpty(url) || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), url.contains("selectchannel=zhibotai")
                ? PlayLiveDetailActivity.class : MovieDetailActivity.class);
        intent.putExtra("extra_navigate_url", url);
        fragment.startActivity(intent);
    }
}
