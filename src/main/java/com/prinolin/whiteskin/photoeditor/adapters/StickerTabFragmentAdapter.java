/*
 * Builds one StickerTabFragment per sticker category held in AppConfigs, handing each tab its
 * category id through arguments and titling it with the uppercased category name. The category
 * list is read once at construction, so it must already be loaded and later replacements of the
 * AppConfigs list are not seen.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.fragments.StickerTabFragment;
import com.prinolin.whiteskin.photoeditor.models.StickerCategory;

import java.util.List;

public class StickerTabFragmentAdapter extends FragmentPagerAdapter {
    private List<StickerCategory> categories;
    public StickerTabFragmentAdapter(FragmentManager fm) {
        super(fm);
        // getCount and getItem call into this list directly, so it must be non-null before the
        // pager uses the adapter.
        this.categories= AppConfigs.getInstance().stickers;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab=new StickerTabFragment();
        Bundle args=new Bundle();
        // Passes the category id, not the tab position; StickerRepository sets ids from folder
        // indices and skips empty folders, so if folder 0 is empty the first tab carries id 1.
        args.putInt(StickerTabFragment.STICKER_CATEGORY_ID,categories.get(position).id);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // toUpperCase() without a locale uses the device's default locale.
        return categories.get(position).name.toUpperCase();
    }
}
