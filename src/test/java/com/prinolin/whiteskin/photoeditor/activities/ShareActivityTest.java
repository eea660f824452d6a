/*
 * Robolectric tests for ShareActivity, which receives the absolute path of a saved picture in
 * SHARE_PHOTO_PATH. Before each test a frame asset is copied to a fixed place in external storage,
 * so the content URI the activity builds can be checked exactly. The tests cover sending through
 * the app grid or the chooser, closing when no path is given, the home confirmation, saving, and
 * the store links. They also check the nine recommendation tiles, filled from a local feed server
 * named in the feed.url property, or showing the fixed apps when offline.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import static com.prinolin.whiteskin.photoeditor.TestUtils.waitUntil;
import static com.prinolin.whiteskin.photoeditor.activities.FrameMakerActivityTest.copyAsset;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.TestUtils;

import feedserver.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The picture handed to the activity, recreated by savedArtwork before every test.
     */
    private File photo;

    @Before
    public void savedArtwork() throws Exception {
        TestUtils.forgetFileProviderRoots();
        // The relative path Pictures/SmoothFace/frame_1.jpg reappears in the content URI asserted
        // in previewAndAppGridSendTheFile.
        photo = copyAsset("frames/frame_01.png", new File(Environment.getExternalStorageDirectory(),
                "Pictures/SmoothFace/frame_1.jpg"));
    }

    private ShareActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.SHARE_PHOTO_PATH, photo.getAbsolutePath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void previewAndAppGridSendTheFile() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, filter);
        ShareActivity share = start();
        ImageView preview = share.findViewById(R.id.imgvPreview);
        RecyclerView apps = share.findViewById(R.id.rcvShareApps);
        // The preview and the app list load asynchronously, so the test waits for both before
        // tapping.
        waitUntil(() -> preview.getDrawable() != null && apps.getChildCount() == 1);

        apps.getChildAt(0).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // Tapping a grid entry sends the intent directly to that app's component rather than
        // through a chooser.
        assertEquals(chat, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's provider authority, with external storage exposed
        // under the external_files root.
        assertEquals("content://com.prinolin.whiteskin.photoeditor.provider/external_files/Pictures/SmoothFace/frame_1.jpg",
                stream.toString());
        // Once the photo is sent, the activity finishes.
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareButtonOpensTheChooser() {
        ShareActivity share = start();
        share.findViewById(R.id.llShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so its type and stream are
        // checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAPhotoItCloses() {
        // Started without SHARE_PHOTO_PATH, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(ShareActivity.class).setup().get().isFinishing());
    }

    @Test
    public void homeAsksThenOpensHome() {
        ShareActivity share = start();
        share.findViewById(R.id.homebtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click is posted to the main looper and runs only when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void saveReportsThePathAndBackCloses() {
        ShareActivity share = start();
        share.findViewById(R.id.btnSave).performClick();
        // The picture is already at its path; saving reports that path in a toast and closes the
        // activity.
        assertEquals("Photo saved to " + photo.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        // A second activity is needed because the first is already finishing.
        ShareActivity other = start();
        other.findViewById(R.id.btnBack).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        ShareActivity share = start();
        share.findViewById(R.id.rateapp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.moreapp).performClick();
        assertEquals(share.getString(R.string.msg_moreapp), ShadowToast.getTextOfLatestToast());
        assertEquals("market://search?q=pub:" + share.getString(R.string.dev_name),
                shadowOf(share).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedFillsTheNineTiles() throws Exception {
        FeedServer feed = new FeedServer(0);
        feed.start();
        // Set before start() so the activity's feed load reads this server's address.
        System.setProperty("feed.url", feed.feedUrl());
        try {
            ShareActivity share = start();
            TextView name9 = share.findViewById(R.id.nameapp9);
            ImageView icon9 = share.findViewById(R.id.app9);
            // Tile 9's name and icon arrive asynchronously from the feed, so the test polls until
            // both are filled.
            waitUntil(() -> name9.getText().toString().equals("App 9") && icon9.getDrawable() != null);
            icon9.performClick();
            assertEquals("market://details?id=com.example.app9", shadowOf(share).getNextStartedActivity().getDataString());
        } finally {
            // System properties outlive the test, so feed.url is put back to the fixed address
            // before the server stops.
            System.setProperty("feed.url", "http://127.0.0.1:9/app2.xml");
            feed.stop();
        }
    }

    @Test
    public void offlineShowsTheFixedApps() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity start in its offline layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShareActivity share = start();
        assertEquals(View.GONE, share.findViewById(R.id.recomment_row1).getVisibility());
        share.findViewById(R.id.appoffline6).performClick();
        // A fixed app shows the no-internet toast and still opens the store page for
        // reccoment_app_link6.
        assertEquals(share.getString(R.string.toast_nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + share.getString(R.string.reccoment_app_link6),
                shadowOf(share).getNextStartedActivity().getDataString());
    }
}
