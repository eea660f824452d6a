/*
 * Stand-in for the Adobe Creative SDK image editor's intents (an outside editor that no registry
 * serves; it is not rebuilt here). build() gives an editor Intent that carries the input Uri as
 * its data and the output Uri as MediaStore.EXTRA_OUTPUT; the editor itself is the host's part.
 */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

public class AdobeImageIntent {
    public static final String ACTION_EDIT = "com.adobe.creativesdk.aviary.action.EDIT";
    public static final String ACTION_CDS_INIT = "com.adobe.creativesdk.aviary.action.CDS_INIT";
    public static final String EXTRA_TOOLS = "tools";
    public static final String EXTRA_OUTPUT_FORMAT = "output-format";
    public static final String EXTRA_SAVE_WITH_NO_CHANGES = "save-with-no-changes";
    public static final String EXTRA_OUTPUT_SIZE = "output-size";
    public static final String EXTRA_ACCENT_COLOR = "accent-color";
    public static final String EXTRA_OUTPUT_QUALITY = "output-quality";

    /** The intent that starts the editor's content service in this app. */
    public static Intent createCdsInitIntent(Context context, String name) {
        return new Intent(ACTION_CDS_INIT).setPackage(context.getPackageName()).putExtra("name", name);
    }

    public static class Builder {
        private final Intent intent = new Intent(ACTION_EDIT);

        public Builder(Context context) {
        }

        public Builder setData(Uri input) {
            intent.setData(input);
            return this;
        }

        public Builder withToolList(ToolsFactory.Tools[] tools) {
            String[] names = new String[tools.length];
            for (int i = 0; i < tools.length; i++) {
                names[i] = tools[i].name();
            }
            intent.putExtra(EXTRA_TOOLS, names);
            return this;
        }

        public Builder withOutput(Uri output) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            intent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, save);
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra(EXTRA_OUTPUT_SIZE, size.name());
            return this;
        }

        public Builder withAccentColor(int color) {
            intent.putExtra(EXTRA_ACCENT_COLOR, color);
            return this;
        }

        public Builder withOutputQuality(int quality) {
            intent.putExtra(EXTRA_OUTPUT_QUALITY, quality);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
