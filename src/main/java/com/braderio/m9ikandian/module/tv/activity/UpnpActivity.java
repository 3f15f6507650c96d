/*
 * Hosts four casting tabs in a ViewPager linked to a TabLayout. The fragments and their title
 * resources sit in two arrays of the same length and order, so position i gives both a page and
 * its tab title. Adding a tab means adding to both arrays at the same index.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.module.tv.fragment.UpFileVideoFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpPictureFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;
import com.client.app.module.tv.R;

/**
 * The casting hub ("电视投屏" in the TV tools): one tab each for the phone's videos, music and
 * pictures, which the tabs cast to the connected TV, and one for sending video files to it.
 */
public class UpnpActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upnp;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_upnp)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.upnp_title) : title);
        // The fragment instances are created once per init and handed out by getItem.
        final Fragment[] fragments = {new UpnpVideoFragment(), new UpnpMusicFragment(),
                new UpnpPictureFragment(), new UpFileVideoFragment()};
        final int[] titles = {R.string.upnp_tab_video, R.string.upnp_tab_music,
                R.string.upnp_tab_picture, R.string.upnp_tab_up_file};
        tabLayout = findViewById(R.id.tab_upnp);
        viewPager = findViewById(R.id.vp_upnp);
        // The off-screen limit equals the page count, so once a tab's fragment is created it stays
        // alive while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when no fragment for the position is
                // already attached; otherwise it reuses the attached one.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // This must follow setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
