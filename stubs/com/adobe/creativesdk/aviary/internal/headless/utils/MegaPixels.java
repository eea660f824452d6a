/*
 * Stand-in for the Adobe Creative SDK's output sizes (an outside editor, not rebuilt here).
 */
package com.adobe.creativesdk.aviary.internal.headless.utils;

public enum MegaPixels {
    Mp6
}
