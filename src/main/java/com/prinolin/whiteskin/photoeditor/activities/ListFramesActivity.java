/*
 * Shows the frame catalog in a one-tab pager and turns a tapped frame into either a result for the
 * caller or a fresh FrameMakerActivity. The launching intent carries an optional photo Uri, which
 * is forwarded unchanged to the frame maker, and the NEED_RETURN_RESULT flag, which chooses
 * between the two paths. A banner is loaded into adContainer and follows the activity lifecycle.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.adapters.FramePagerAdapter;
import com.prinolin.whiteskin.photoeditor.listeners.OnFrameClickListener;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;
import com.mirolin.universal.ads.AdConfig;
import com.mirolin.universal.ads.UniversalBanner;

public class ListFramesActivity extends AppCompatActivity implements View.OnClickListener,
        OnFrameClickListener{

    private static final String ANALYTICS_SCREEN_NAME = " FRAMES PICKER ";
    /**
     * Titles handed to FramePagerAdapter. The tab strip reads its labels from the adapter through
     * setupWithViewPager.
     */
    private static final String[] TITLES = new String[]{"Frames"};
    public static final String NEED_RETURN_RESULT = "NEED_RETURN_RESULT";
    private ViewPager viewPager;
    private TabLayout tab;
    private FramePagerAdapter adapter;
    private ImageView btnBack;
    private Uri photoPath;
    private RelativeLayout adContainer;
    private UniversalBanner banner;
    private boolean needReturnResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_frames);
        setupViews();
        Intent intent = getIntent();
        // Without an intent, photoPath stays null, needReturnResult stays false and no banner is
        // loaded.
        if (intent == null) return;
        photoPath = intent.getData();
        if (photoPath != null) {
            Log.d("ListFrame", "photo path:" + photoPath.toString());
        }

        // A missing extra defaults to false, which selects the path that launches a new frame
        // maker.
        needReturnResult = intent.getBooleanExtra(NEED_RETURN_RESULT, false);
        loadBannerAds();
    }

    private void loadBannerAds() {
        AdConfig config = new AdConfig();
        config.admobID = AppConfigs.getInstance().ADMOB_BANNER;
        config.fanID = AppConfigs.getInstance().FAN_BANNER;
        config.showAdmobFirst = true;
        banner = new UniversalBanner(this, config, adContainer);
        banner.loadAd();
    }

    private void setupViews() {
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        viewPager = findViewById(R.id.pager);
        tab = findViewById(R.id.tabanim_tabs);

        adapter = new FramePagerAdapter(getSupportFragmentManager(), TITLES);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        // setupViews runs before loadBannerAds in onCreate, so adContainer is found before the
        // banner needs it.
        adContainer = findViewById(R.id.adContainer);

    }

    @Override
    public void onFrameClicked(FrameEntity entity) {
        // Opened for a result (change frame), the picked frame goes back to the caller.
        if (needReturnResult) {
            setResult(RESULT_OK, new Intent().putExtra(FrameMakerActivity.PICKED_FRAME, entity));
            finish();
            return;
        }
        final Intent intent = new Intent(this, FrameMakerActivity.class);
        // CLEAR_TOP removes any activities above an existing FrameMakerActivity in the task. The
        // received photo Uri is forwarded as the intent data.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(FrameMakerActivity.PICKED_FRAME, entity);
        intent.setData(photoPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                Intent returnIntent = new Intent();
                // getParent() is non-null only for an embedded activity, in which case the parent
                // receives the cancel result.
                if (getParent() == null) {
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                } else {
                    getParent().setResult(Activity.RESULT_CANCELED, returnIntent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        if (banner != null){
            banner.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (banner != null){
            banner.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // banner is null if onCreate returned early without an intent.
        if (banner != null) {
            banner.onDestroy();
        }
        super.onDestroy();
    }
}
