/*
 * Robolectric tests that drive HomeActivity through its real lifecycle and read the results from
 * shadows: started intents, requested permissions, dialogs, toasts and snackbar views. Each test
 * builds a fresh activity with start(). Settings that the activity reads while it is created, such
 * as the permission rationale flag or the network state, are set on the application's shadows
 * before start(). Helpers read the snackbar text, and onlyABrowserOpens makes store-scheme intents
 * fail to resolve so the web-page fallbacks are exercised. The tests cover the shared AppConfigs
 * filled on start, the storage permission flow, frame picking, credits, rating, more apps and the
 * offline recommendation rows.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.dialogs.CCAuthoursDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The application Robolectric creates for each test; its package manager and its own shadow
     * are configured through this field.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity start() {
        // setup() runs create, start, resume and makes the activity visible, so anything the
        // activity does when it starts, such as the permission request, has already happened on
        // return.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The text of the snackbar on screen, after clicking its action when asked. */
    private static String snackbar(HomeActivity home, boolean clickAction) {
        // Runs tasks still queued on the main looper so the snackbar has been shown and its views
        // added to the decor before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = home.getWindow().getDecorView();
        // The snackbar is searched for inside this activity's decor view, so only a snackbar
        // attached to this window is found.
        TextView action = decor.findViewById(android.support.design.R.id.snackbar_action);
        // Message and action label are joined with "|", for example "App need access your
        // photos|OK", so one assertEquals checks both.
        String text = ((TextView) decor.findViewById(android.support.design.R.id.snackbar_text)).getText()
                + "|" + action.getText();
        // The text is captured before the click, so the result describes the snackbar that was
        // clicked and not whatever the click brings up next.
        if (clickAction) action.performClick();
        return text;
    }

    @Test
    public void startFillsConfigsAndAsksForStorage() {
        HomeActivity home = start();
        AppConfigs configs = AppConfigs.getInstance();
        // deviceW holds the screen width in pixels after start.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, configs.deviceW);
        assertEquals(2, configs.stickers.size());
        assertEquals("Shapes", configs.stickers.get(0).name);
        assertNotNull(configs.APP_TYPE_FACE);
        // With no rationale flag set, start asks for storage straight away.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permissionSnackbars() {
        // Set before start() because the rationale check runs while the activity is being created.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        HomeActivity home = start();
        // asked before: the rationale, whose OK asks again
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertEquals("App need access your photos|OK", snackbar(home, true));
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // refused: the settings snackbar opens the app's settings
        home.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial above replaces the action with SETTING; clicking it leaves the settings
        // intent queued on the shadow.
        assertEquals("App need access your photos|SETTING", snackbar(home, true));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is the package: URI of this app, so settings open on its own details page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void pickFrameNeedsThePermission() {
        HomeActivity home = start();
        // Empties the queue of started activities so the null check below sees only what the click
        // starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btnPickFrame).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // false leaves the action unclicked, so no second permission request is made.
        assertEquals("App need access your photos|OK", snackbar(home, false));

        // Granting on the application shadow lets the same click pass the permission check and
        // open the frame list.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.btnPickFrame).performClick();
        assertEquals(ListFramesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditsShowTheCreditFileAndOkCloses() {
        HomeActivity home = start();
        home.findViewById(R.id.btnCredit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CCAuthoursDialog);
        // The credit text view begins with the heading line "Credits".
        assertTrue(((TextView) dialog.findViewById(R.id.txtCredit)).getText().toString().startsWith("Credits\n"));
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
    }

    /** No store app: only a browser takes the web address. */
    private void onlyABrowserOpens(String web) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
    }

    @Test
    public void rateOpensTheStoreOrTheWebPage() {
        HomeActivity home = start();
        home.findViewById(R.id.rateapp).performClick();
        // The dialog's button click is delivered through a handler on the main looper, hence the
        // idle before reading the started activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before onlyABrowserOpens, activities are not checked, so the market: intent is recorded
        // as started.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // no store app: the web page, through a browser
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // From here on the market: intent cannot resolve, so the same click must fall back to the
        // web address.
        onlyABrowserOpens(web);
        home.findViewById(R.id.rateapp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsSearchesThePublisher() {
        HomeActivity home = start();
        home.findViewById(R.id.moreapp_home).performClick();
        // More apps needs no dialog: it shows the msg_moreapp toast and starts a publisher search
        // at once.
        assertEquals(home.getString(R.string.msg_moreapp), ShadowToast.getTextOfLatestToast());
        assertEquals("market://search?q=pub:" + home.getString(R.string.dev_name),
                shadowOf(home).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/search?q=pub:" + home.getString(R.string.dev_name);
        onlyABrowserOpens(web);
        home.findViewById(R.id.moreapp_home).performClick();
        // The same fallback as for rating, here for the publisher search page.
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsTheFixedApps() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat itself as offline when it is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = start();
        // Offline, the first recommendation row is hidden and the fifth row, holding the fixed
        // apps, is shown.
        assertEquals(View.GONE, home.findViewById(R.id.recomment_row1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recomment_row5).getVisibility());
        home.findViewById(R.id.appoffline3).performClick();
        // A fixed app still opens its store page, after a toast saying there is no internet.
        assertEquals(home.getString(R.string.toast_nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + home.getString(R.string.reccoment_app_link3),
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
