/*
 * Stand-in for the Adobe Creative SDK's tool list (an outside editor, not rebuilt here).
 */
package com.adobe.creativesdk.aviary.internal.filters;

public class ToolsFactory {
    public enum Tools {
        WHITEN, BLEMISH, REDEYE, FOCUS, BLUR, ENHANCE, EFFECTS, ADJUST, SHARPNESS, FRAMES, MEME,
        STICKERS, OVERLAYS, LIGHTING, VIGNETTE, TEXT, DRAW, COLOR, SPLASH, PERSPECTIVE, CROP, ORIENTATION
    }
}
