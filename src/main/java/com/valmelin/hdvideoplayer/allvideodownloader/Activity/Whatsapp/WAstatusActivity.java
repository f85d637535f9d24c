/*
 * Shows a two-tab screen of status images and videos, with an optional banner ad, a button that
 * launches WhatsApp, and back navigation that passes through an interstitial ad. onCreate inflates
 * the layout, then setupViews binds views and the ad and launcher clicks, then setupTabs wires
 * back handling and builds the pager. The order matters because setupTabs reads the views that
 * setupViews assigned. The inner adapter keeps fragments and titles in two lists indexed by page
 * position.
 */
package com.valmelin.hdvideoplayer.allvideodownloader.Activity.Whatsapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmelin.hdvideoplayer.allvideodownloader.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.common.core.lib.ui.status.tabs.ImagesFragment;
import app.common.core.lib.ui.status.tabs.VideosFragment;

import app.prefs.AdHelper;
import app.prefs.AppState;
import app.prefs.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

public class WAstatusActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView whatsAppButton;
    public ImageView backButton;

    private void setupViews() {
        findViewById(R.id.rl_qureka).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DurationFormatter.openQureka(WAstatusActivity.this);
            }
        });
        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.viewpager);
        this.backButton = findViewById(R.id.iv_back);
        this.whatsAppButton = findViewById(R.id.iv_open_whatsapp);
        LinearLayout fullViewBannerAdContainer = findViewById(R.id.lnr_ads_banner);
        LinearLayout inLineBannerAdContainer = findViewById(R.id.ll_nativeadfullview_banner);
        LinearLayout ad_content = findViewById(R.id.ll_ads_banner);
        // The banner container is shown and filled only when AdHelper.bannerEnabled is set;
        // otherwise it is removed from layout with GONE.
        if (AdHelper.bannerEnabled) {
            ad_content.setVisibility(View.VISIBLE);
            AdHelper.loadBanner(this, inLineBannerAdContainer, fullViewBannerAdContainer, ad_content, 0, false);
        } else {
            ad_content.setVisibility(View.GONE);
        }
        this.whatsAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The WhatsApp button opens the package "com.whatsapp" through AppState.openApp.
                AppState.openApp(WAstatusActivity.this, "com.whatsapp");
            }
        });
    }

    private void setupTabs() {
        // The back arrow goes through onBackPressed, so it shares the interstitial path with the
        // system back button.
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WAstatusActivity.this.onBackPressed();
            }
        });
        setupViewPager(this.viewPager);
        // Must follow setAdapter in setupViewPager, since the tab labels come from the adapter's
        // getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // With this behavior only the visible tab's fragment is resumed; the other stays started.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new ImagesFragment(), "Images");
        adapter.addFragment(new VideosFragment(), "Videos");
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side alive, so with two tabs neither fragment is
        // torn down when switching.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onBackPressed() {
        AdHelper.showInterstitial(this, new AdHelper.AdCallback() {

            @Override
            public void onComplete(boolean adShown) {
                // The activity finishes once AdHelper reports completion, whether or not an ad was
                // shown; super.onBackPressed is not called.
                WAstatusActivity.this.finish();
            }
        });
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles and fragments are added together in addFragment, so index i in both lists is page
         * i; getCount uses the fragment list size.
         */
        public final List<String> fragmentTitleList = new ArrayList();
        public final List<Fragment> fragmentsList = new ArrayList();

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return this.fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.fragmentTitleList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragmentsList.add(fragment);
            this.fragmentTitleList.add(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w_astatus);
        setupViews();
        setupTabs();
    }
}
