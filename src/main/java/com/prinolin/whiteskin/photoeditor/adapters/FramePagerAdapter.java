/*
 * Supplies a tab pager whose page count and page titles both come from the title array given to
 * the constructor, and whose pages are ListFrameFrament instances.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinolin.whiteskin.photoeditor.fragments.ListFrameFrament;

public class FramePagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    public FramePagerAdapter(FragmentManager fm, String[] title) {

        super(fm);
        this.title=title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 each get a new ListFrameFrament with no arguments, so both tabs start
        // with the same fragment type; any other position returns null.
        switch (position){
            case 0:
                return new ListFrameFrament();
            case 1:
                return new ListFrameFrament();
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null title array gives zero pages, and getPageTitle indexes the same array, so titles
        // and count stay in step.
        return title==null? 0:title.length;
    }
}
