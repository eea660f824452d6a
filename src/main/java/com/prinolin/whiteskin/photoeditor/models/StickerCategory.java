/*
 * Plain holder for one category; addSticker appends in call order, so the list keeps insertion
 * order and allows duplicates.
 */
package com.prinolin.whiteskin.photoeditor.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker tab: an asset subfolder and its images.
 */
public class StickerCategory {
    public int id;
    public String name;
    public List<StickerItem> stickers = new ArrayList<>();

    public void addSticker(StickerItem item) {
        stickers.add(item);
    }
}
