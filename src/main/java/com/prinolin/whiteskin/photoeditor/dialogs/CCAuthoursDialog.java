/*
 * A titleless dialog that loads the bundled asset "license/credit" and displays its whole text. It
 * applies the app typeface to its views and closes when the OK button is tapped. The asset is read
 * synchronously in onCreate on the main thread. If the read fails, the text view keeps whatever
 * its layout defines.
 */
package com.prinolin.whiteskin.photoeditor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.utils.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CCAuthoursDialog extends Dialog {
    private TextView txtCredit;
    /**
     * Kept so onCreate can reach the asset manager.
     */
    private Context context;
    private TextView btnOK;

    public CCAuthoursDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cc_authours);
        txtCredit = findViewById(R.id.txtCredit);

        View root = findViewById(R.id.container);

        ViewUtils.setTypeface(root, AppConfigs.getInstance().APP_TYPE_FACE);

        BufferedReader br = null;
        btnOK = findViewById(R.id.btnOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCAuthoursDialog.this.dismiss();
            }
        });

        // Every line gets "\n" appended, so the text always ends with a newline; an empty asset
        // yields an empty string.
        try {
            InputStream is = context.getAssets().open("license/credit");
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            String credit = "";
            while ((line = br.readLine()) != null) {
                credit += line + "\n";
            }
            txtCredit.setText(credit);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // br is still null if open() threw, so closing only happens for a reader that exists;
            // closing it also closes the wrapped asset stream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
