/*
 * Hosts a ViewPager of sticker category fragments with a TabLayout above it and no action bar.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.adapters.StickerTabFragmentAdapter;

/**
 * A tab per sticker category. The tab fragment returns the picked sticker's path as STICKER_PATH
 * and closes this screen.
 */
public class StickerChooserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under some themes there is no action bar, hence the null check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_sticker_chooser);
        ViewPager viewPager = findViewById(R.id.pager);
        // The adapter supplies the pages; setupWithViewPager then builds one tab per page from the
        // page's title and keeps tab and page selection in step.
        viewPager.setAdapter(new StickerTabFragmentAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabanim_tabs)).setupWithViewPager(viewPager);
    }
}
