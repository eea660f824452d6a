/*
 * Starts the app the way a launcher would. The launcher activity is resolved from the manifest and
 * built on a simulated 411 × 891 dp xxhdpi screen with native graphics, while a FeedServer on
 * loopback serves the feed whose address is put in the system property feed.url before each test
 * and removed after it. Once the tiles fill in, the decor view is drawn into a bitmap, written to
 * target/home.png, and sampled to check that the pick-frame button is really painted.
 */
package com.prinolin.whiteskin.photoeditor;

import static com.prinolin.whiteskin.photoeditor.TestUtils.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.activities.HomeActivity;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README): the manifest's launcher under Robolectric, with its Application and the
 * feed stand-in on loopback; writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartAppTest {
    private FeedServer feed;

    @Before
    public void serveFeed() throws Exception {
        feed = new FeedServer(0);
        // The property is set only after start and cleared in stopFeed, so each test sees the
        // address of its own running server.
        feed.start();
        System.setProperty("feed.url", feed.feedUrl());
    }

    @After
    public void stopFeed() {
        feed.stop();
        System.clearProperty("feed.url");
    }

    @Test
    public void launcherOpensHomeWithTheFeed() throws Exception {
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to the app's package, finds the manifest's
        // launcher entry instead of naming HomeActivity; the class is loaded by name and must be
        // an Activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, launch).setup().get();
        assertTrue(home instanceof HomeActivity);
        // The Application Robolectric created must be the manifest's PhotoEditorApplication.
        assertTrue(home.getApplication() instanceof PhotoEditorApplication);

        // the feed fills the twelve tiles: name appended, icon downloaded, tap opens the store
        TextView name12 = home.findViewById(R.id.nameapp12);
        ImageView icon12 = home.findViewById(R.id.app12);
        // Tile 12's name and icon are waited on together, since the icon only shows after its
        // download.
        waitUntil(() -> name12.getText().toString().equals("App 12") && icon12.getDrawable() != null);
        home.findViewById(R.id.app5).performClick();
        // The tap's Intent is read back from the shadow's started activities, so no store is
        // actually opened.
        assertEquals("market://details?id=com.example.app5", shadowOf(home).getNextStartedActivity().getDataString());

        // A second of simulated main-looper time lets posted layout and drawing work settle before
        // the screen is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = home.getWindow().getDecorView();
        // The whole decor view is drawn into an ARGB bitmap the window's size; NATIVE graphics
        // mode makes this a real rendering.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View pick = home.findViewById(R.id.btnPickFrame);
        int[] at = new int[2];
        pick.getLocationInWindow(at);
        // Compares the top-left pixel with the centre of btnPickFrame, located through its
        // position in the window; equal colours would mean the button drew nothing over the
        // background.
        assertNotEquals(screen.getPixel(0, 0), screen.getPixel(at[0] + pick.getWidth() / 2, at[1] + pick.getHeight() / 2));
    }
}
