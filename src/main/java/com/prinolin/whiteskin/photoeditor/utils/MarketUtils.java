/*
 * Opens a store page through an ACTION_VIEW intent.
 */
package com.prinolin.whiteskin.photoeditor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtils {

    /**
     * Opens a store page such as "details?id=<package>" in the store app, or on the store's web
     * site where no app takes market links.
     */
    public static void openStore(Context context, String page) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the market scheme; the same page is then
            // opened as a web address, as on a device without the store app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + page)));
        }
    }
}
