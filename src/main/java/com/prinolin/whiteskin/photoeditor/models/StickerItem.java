/*
 * A plain data holder with one public field and no logic.
 */
package com.prinolin.whiteskin.photoeditor.models;

/**
 * One sticker; image is a Picasso-loadable path.
 */
public class StickerItem {
    public String image;
}
