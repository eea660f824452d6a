/*
 * Runs the app's home screen. It goes full screen, wires the pick-frame and credit buttons, asks
 * for the storage write permission, and loads a banner ad and an interstitial ad. AppStatus
 * decides whether the online or the offline block of recommended apps is shown. DownloadXML always
 * starts: it fetches an XML feed off the UI thread and keeps the item nodes in the shared nodelist
 * field. Back on the UI thread it copies the first item's id, link and img values into labels, the
 * urlapp and urlicon fields and click listeners, and starts one DownLoadImageTask per icon.
 * Picking a frame needs the permission; otherwise a snackbar asks again, and a refusal points to
 * the app's system settings page.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.dialogs.CCAuthoursDialog;
import com.prinolin.whiteskin.photoeditor.utils.MarketUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.plus.PlusOneButton;
import com.mirolin.universal.ads.AdConfig;
import com.mirolin.universal.ads.UniversalBanner;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The activity is its own click listener, so setupViews can register it for both the pick-frame
 * and credit buttons, and onClick tells them apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Store package ids taken from the feed's link tags. The tile listeners read these fields when
     * clicked, not when created, so a tile opens whatever value the feed last stored.
     */
    public String urlapp1, urlapp2, urlapp3, urlapp4, urlapp5, urlapp6, urlapp7, urlapp8, urlapp9, urlapp10, urlapp11, urlapp12, urlapp13, urlapp14, urlapp15, urlapp16, urlapp17, urlapp18, urlapp19, urlapp20, urlapp21;
    /**
     * Icon image addresses taken from the feed's img tags, each handed to its own
     * DownLoadImageTask.
     */
    public String urlicon1, urlicon2, urlicon3, urlicon4, urlicon5, urlicon6, urlicon7, urlicon8, urlicon9, urlicon10, urlicon11, urlicon12, urlicon13, urlicon14, urlicon15, urlicon16, urlicon17, urlicon18, urlicon19, urlicon20, urlicon21;

    private static String LOG_TAG = "EXAMPLE";
    private AdRequest request;
    private InterstitialAd mInterstitial;
    ProgressDialog pDialog;
    /**
     * Written by DownloadXML.doInBackground on a worker thread and read by onPostExecute on the UI
     * thread. If the download or parse fails it stays null, so onPostExecute throws a
     * NullPointerException that its own catch absorbs, and the online rows keep the layout's text.
     */
    NodeList nodelist;
    /**
     * Feed text is added after whatever text these labels already have from the layout, not put in
     * its place.
     */
    private TextView text1, nameapp1, nameapp2, nameapp3, nameapp4, nameapp5, nameapp6, nameapp7, nameapp8, nameapp9, nameapp10, nameapp11, nameapp12, nameapp13, nameapp14, nameapp15, nameapp16, nameapp17, nameapp18, nameapp19, nameapp20, nameapp21;

    private static final int PLUS_ONE_REUQEST_CODE = 2;
    private PlusOneButton plusOneButton;

    private UniversalBanner banner;
    private ImageView btnPickPhoto, btnCredit;
    private RelativeLayout container;
    private RelativeLayout adContainer;
    NativeExpressAdView mAdView;
    private static String ANALYTICS_SCREEN_NAME = " HOME ";
    /**
     * The same code is sent by both request paths and checked in onRequestPermissionsResult, so
     * only storage results are handled there.
     */
    private final int PERMISSION_STORAGE_REQUEST_CODE = 1;
    private final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private AdView mAdView2;

    // The feed.url setting points the feed elsewhere, such as at a stand-in server on this machine.
    String URLXML = System.getProperty("feed.url", "http://203.0.113.10/~example/app2.xml");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Full-screen flags and the hidden action bar give the home layout the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home9);

        // setupViews must run before reqestStoragePermission, because the rationale snackbar
        // attaches to container, which is assigned in setupViews; in the other order the snackbar
        // would have no view to attach to.
        setupViews();
        reqestStoragePermission();
        //Banner Ad
        mAdView2 = findViewById(R.id.adView);
        // Banner request for the layout's AdView, made once on create.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
        //Interstitial Ad

        mInterstitial = new InterstitialAd(this);

        // The interstitial's unit id comes from string resources, so it can change without code
        // changes.
        mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_unit_id));

        request = new AdRequest.Builder().build();
        mInterstitial.loadAd(request);

        // Loading again when the ad closes keeps a fresh interstitial ready for the next frame
        // pick, reusing the same request object.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitial.loadAd(request);
            }

        });

        LinearLayout row1 = findViewById(R.id.recomment_row1);
        LinearLayout row2 = findViewById(R.id.recomment_row2);
        LinearLayout row3 = findViewById(R.id.recomment_row3);
        LinearLayout row4 = findViewById(R.id.recomment_row4);
        LinearLayout row5 = findViewById(R.id.recomment_row5);
        // Online shows rows 1 to 3 (filled from the feed) and hides the offline rows 4 and 5;
        // offline does the reverse, so only one set of tiles is ever visible.
        if (AppStatus.getInstance(this.getApplicationContext()).isOnline()) {
            row1.setVisibility(row1.VISIBLE);
            row2.setVisibility(row2.VISIBLE);
            row3.setVisibility(row3.VISIBLE);
            row4.setVisibility(row4.GONE);
            row5.setVisibility(row5.GONE);

        } else {
            row1.setVisibility(row1.GONE);
            row2.setVisibility(row2.GONE);
            row3.setVisibility(row3.GONE);
            row4.setVisibility(row4.VISIBLE);
            row5.setVisibility(row5.VISIBLE);

        }

        // Labels are looked up here, before DownloadXML starts, so onPostExecute finds them
        // assigned when it appends the feed names.
        nameapp1 = findViewById(R.id.nameapp1);
        nameapp2 = findViewById(R.id.nameapp2);
        nameapp3 = findViewById(R.id.nameapp3);
        nameapp4 = findViewById(R.id.nameapp4);
        nameapp5 = findViewById(R.id.nameapp5);
        nameapp6 = findViewById(R.id.nameapp6);
        nameapp7 = findViewById(R.id.nameapp7);
        nameapp8 = findViewById(R.id.nameapp8);
        nameapp9 = findViewById(R.id.nameapp9);
        nameapp10 = findViewById(R.id.nameapp10);
        nameapp11 = findViewById(R.id.nameapp11);
        nameapp12 = findViewById(R.id.nameapp12);

        // loading xml
        new DownloadXML().execute(URLXML);

        //click on RaterButton

        ImageButton but;
        but = findViewById(R.id.rateapp);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate dialog: its single positive button sends the user to this app's store page.
                AlertDialog.Builder dialog = new AlertDialog.Builder(HomeActivity.this);
                dialog.setCancelable(true);
                dialog.setTitle("Thank you:)");
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setMessage(getResources().getString(R.string.msg_rateapp));
                dialog.setInverseBackgroundForced(true);
                dialog.setPositiveButton("   " + getResources().getString(R.string.msg_rateabutton) + "   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package name of the running app is the store id, so the same code
                        // rates whichever build is installed.
                        final String appName = getPackageName();//your application package name
                        // The store's own market scheme is tried first; if no app can handle it,
                        // ActivityNotFoundException falls through to the web store page with the
                        // same id.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id=" + appName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + appName)));
                        }

                    }
                });
                // The dialog must be shown before getButton, since an AlertDialog creates its
                // buttons when shown; called earlier it returns null and the colour calls would
                // fail.
                AlertDialog alert = dialog.create();
                alert.show();
                Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setBackgroundColor(Color.parseColor("#FFFCD40E"));
                button.setTextColor(Color.parseColor("#000000"));
            }
        });


        // Opens the store search for all apps of the publisher named in the dev_name string.
        but = findViewById(R.id.moreapp_home);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.msg_moreapp), Toast.LENGTH_SHORT);
                promo.setGravity(Gravity.CENTER, 0, 0);
                promo.show();
                String myName = getString(R.string.dev_name);
                MarketUtils.openStore(HomeActivity.this, "search?q=pub:" + myName);
            }
        });

        // Offline recommended apps
        ImageView appoffline1;
        // Offline tiles 1 to 6 each show a no-internet toast and open a fixed package id from
        // string resources, so they work without the feed.
        appoffline1 = findViewById(R.id.appoffline1);
        appoffline1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link1));

            }
        });
        ImageView appoffline2;
        appoffline2 = findViewById(R.id.appoffline2);
        appoffline2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link2));

            }
        });
        ImageView appoffline3;
        appoffline3 = findViewById(R.id.appoffline3);
        appoffline3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link3));

            }
        });
        ImageView appoffline4;
        appoffline4 = findViewById(R.id.appoffline4);
        appoffline4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link4));

            }
        });
        ImageView appoffline5;
        appoffline5 = findViewById(R.id.appoffline5);
        appoffline5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link5));

            }
        });
        ImageView appoffline6;
        appoffline6 = findViewById(R.id.appoffline6);
        appoffline6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast promo = Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT);
                promo.show();
                MarketUtils.openStore(HomeActivity.this, "details?id=" + getString(R.string.reccoment_app_link6));

            }
        });
    }

    /**
     * The snackbar stays until the user acts. Its OK button asks again with the same request code,
     * so the answer arrives in onRequestPermissionsResult.
     */
    private void showRationaleSnackbar() {
        Snackbar.make(container, "App need access your photos", Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{WRITE_PERMISSION}, PERMISSION_STORAGE_REQUEST_CODE);
                    }
                }).show();

    }

    /**
     * Shown after a refusal. Its button opens this app's details page in system settings, built
     * from a package URI, where the permission can be granted by hand. NEW_TASK starts settings as
     * its own task.
     */
    private void showSettingsSnackbar() {
        Snackbar.make(container, "App need access your photos", Snackbar.LENGTH_INDEFINITE)
                .setAction("SETTING", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Handles only the storage request; a grant needs no action, because the pick-frame handler
     * checks the permission again when clicked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_STORAGE_REQUEST_CODE) {
            // An empty result array comes from an interrupted request and is treated like a
            // refusal. Only index 0 is read because exactly one permission is requested.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showSettingsSnackbar();

            }
        }
    }

    /**
     * Does nothing if the permission is already granted. Otherwise it shows the rationale snackbar
     * when the system says an explanation is due, which it does after an earlier plain refusal, or
     * requests straight away.
     */
    private void reqestStoragePermission() {
        int permisson = ActivityCompat.checkSelfPermission(this, WRITE_PERMISSION);

        if (permisson != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    WRITE_PERMISSION)) {
                // Show an explanation to the user; its action requests the permission again.
                showRationaleSnackbar();

            } else {
                // No explanation needed, we can request permission.
                ActivityCompat.requestPermissions(this, new String[]{WRITE_PERMISSION},
                        PERMISSION_STORAGE_REQUEST_CODE);
            }
        }
    }


    /**
     * Builds a UniversalBanner from AppConfigs ids for AdMob and FAN, trying AdMob first, and puts
     * it into adContainer. The lifecycle methods below pass their events to this banner.
     */
    private void setupAds() {
        adContainer = findViewById(R.id.adContainer);
        AdConfig adConfig = new AdConfig();
        adConfig.admobID = AppConfigs.getInstance().ADMOB_BANNER;
        adConfig.fanID = AppConfigs.getInstance().FAN_BANNER;
        adConfig.showAdmobFirst = true;
        banner = new UniversalBanner(this, adConfig, adContainer);
        banner.loadAd();
    }


    /**
     * Looks up the root container used by both snackbars and registers this activity as click
     * listener for the pick-frame and credit buttons.
     */
    private void setupViews() {
        container = findViewById(R.id.activity_home);
        btnPickPhoto = findViewById(R.id.btnPickFrame);
        btnPickPhoto.setOnClickListener(this);
        btnCredit = findViewById(R.id.btnCredit);
        btnCredit.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // banner is only assigned in setupAds, so each lifecycle call checks for null first.
        if (banner != null) {
            banner.onResume();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCredit:
                new CCAuthoursDialog(this).show();
                break;
            case R.id.btnPickFrame:

                // Checked at click time, not only on create, since the user may have refused
                // earlier or removed the permission in settings since.
                if (ActivityCompat.checkSelfPermission(this, WRITE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                    showRationaleSnackbar();

                } else {
                    // The frame list starts first and the interstitial, if one is loaded, opens
                    // after it, so closing the ad leaves the user on the frame list. An ad not yet
                    // loaded is skipped, not waited for.
                    startActivity(new Intent(this, ListFramesActivity.class));
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }

                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null) {
            banner.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is torn down before super.onDestroy, while the activity is still whole.
        if (banner != null) {
            banner.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Returns the value of the first child of the first element named sTag, which after normalize
     * is that element's whole text; for an element id1 holding Foo it returns Foo. A missing tag
     * makes item(0) null and an empty element makes nValue null; either way a NullPointerException
     * goes to the caller.
     */
    private static String getNode(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();

        Node nValue = nlList.item(0);

        return nValue.getNodeValue();
    }

    /**
     * Feed loader: doInBackground only parses and stores nodelist, and all view work happens in
     * onPostExecute on the UI thread.
     */
    private class DownloadXML extends AsyncTask<String, Void, Void> {


        protected void onPreExecute() {
            super.onPreExecute();
        }


        protected Void doInBackground(String... args) {

            try {
                // args[0] is the feed address passed from onCreate; only the first argument is
                // used.
                URL url = new URL(args[0]);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Do not expand entity references from the downloaded document
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream stream = url.openStream();
                try {
                    // Parses from the stream itself, so the whole document is read over the
                    // network in this call.
                    Document doc = db.parse(new InputSource(stream));
                    // normalize merges neighbouring text nodes, so getNode's first-child read sees
                    // a tag's full text in one node.
                    doc.getDocumentElement().normalize();
                    nodelist = doc.getElementsByTagName("item");
                } finally {
                    // The finally closes the stream even when parsing throws; the outer catch then
                    // handles the failure.
                    stream.close();
                }

            } catch (Exception e) {
                // Failures are only logged and nodelist keeps its old value. String.valueOf turns
                // a null message into the text null, because Log.e does not take a null message.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void args) {


            try {
                // Only the first item element is used; any further items are ignored.
                Node node = nodelist.item(0);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    // The feed name is added after the label's text: a layout text of Get plus a
                    // feed value of Foo shows GetFoo.
                    nameapp1.setText(nameapp1.getText() + getNode("id1", element));
                    nameapp2.setText(nameapp2.getText() + getNode("id2", element));
                    nameapp3.setText(nameapp3.getText() + getNode("id3", element));
                    nameapp4.setText(nameapp4.getText() + getNode("id4", element));
                    nameapp5.setText(nameapp5.getText() + getNode("id5", element));
                    nameapp6.setText(nameapp6.getText() + getNode("id6", element));
                    nameapp7.setText(nameapp7.getText() + getNode("id7", element));
                    nameapp8.setText(nameapp8.getText() + getNode("id8", element));
                    nameapp9.setText(nameapp9.getText() + getNode("id9", element));
                    nameapp10.setText(nameapp10.getText() + getNode("id10", element));
                    nameapp11.setText(nameapp11.getText() + getNode("id11", element));
                    nameapp12.setText(nameapp12.getText() + getNode("id12", element));

                    // Missing tags stop the whole method here: getNode throws, the catch below
                    // takes it, and every later field, icon and listener stays unset.
                    urlapp1 = getNode("link1", element);
                    urlapp2 = getNode("link2", element);
                    urlapp3 = getNode("link3", element);
                    urlapp4 = getNode("link4", element);
                    urlapp5 = getNode("link5", element);
                    urlapp6 = getNode("link6", element);
                    urlapp7 = getNode("link7", element);
                    urlapp8 = getNode("link8", element);
                    urlapp9 = getNode("link9", element);
                    urlapp10 = getNode("link10", element);
                    urlapp11 = getNode("link11", element);
                    urlapp12 = getNode("link12", element);

                    urlicon1 = getNode("img1", element);
                    urlicon2 = getNode("img2", element);
                    urlicon3 = getNode("img3", element);
                    urlicon4 = getNode("img4", element);
                    urlicon5 = getNode("img5", element);
                    urlicon6 = getNode("img6", element);
                    urlicon7 = getNode("img7", element);
                    urlicon8 = getNode("img8", element);
                    urlicon9 = getNode("img9", element);
                    urlicon10 = getNode("img10", element);
                    urlicon11 = getNode("img11", element);
                    urlicon12 = getNode("img12", element);


                    ImageView app;
                    // Each online tile gets its icon from its own task and a listener that opens
                    // the matching urlapp id. The same pattern repeats for tiles 2 to 12.
                    app = findViewById(R.id.app1);
                    new DownLoadImageTask(app).execute(urlicon1);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // urlapp1 is read when clicked, so the store id is the value stored
                            // from the feed.
                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp1);

                        }
                    });

                    app = findViewById(R.id.app2);
                    new DownLoadImageTask(app).execute(urlicon2);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp2);

                        }
                    });

                    app = findViewById(R.id.app3);
                    new DownLoadImageTask(app).execute(urlicon3);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp3);

                        }
                    });


                    app = findViewById(R.id.app4);
                    new DownLoadImageTask(app).execute(urlicon4);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp4);

                        }
                    });


                    app = findViewById(R.id.app5);
                    new DownLoadImageTask(app).execute(urlicon5);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp5);

                        }
                    });

                    app = findViewById(R.id.app6);
                    new DownLoadImageTask(app).execute(urlicon6);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp6);

                        }
                    });

                    app = findViewById(R.id.app7);
                    new DownLoadImageTask(app).execute(urlicon7);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp7);

                        }
                    });

                    app = findViewById(R.id.app8);
                    new DownLoadImageTask(app).execute(urlicon8);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp8);

                        }
                    });

                    app = findViewById(R.id.app9);
                    new DownLoadImageTask(app).execute(urlicon9);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp9);

                        }
                    });

                    app = findViewById(R.id.app10);
                    new DownLoadImageTask(app).execute(urlicon10);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp10);

                        }
                    });


                    app = findViewById(R.id.app11);
                    new DownLoadImageTask(app).execute(urlicon11);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp11);

                        }
                    });

                    app = findViewById(R.id.app12);
                    new DownLoadImageTask(app).execute(urlicon12);
                    app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MarketUtils.openStore(HomeActivity.this, "details?id=" + urlapp12);

                        }
                    });

                }

            } catch (Exception e) {
                // Any exception, including a null nodelist after a failed download, is only
                // printed; tiles set up before the failure keep their icons and listeners.
                e.printStackTrace();
            }

        }

    }

    /**
     * One task per tile: it downloads a single image on a worker thread and sets it on the
     * ImageView passed to the constructor.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imagview;

        /*
         * Constructor, given the ImageView that displays the downloaded image.
         */
        public DownLoadImageTask(ImageView imageview) {
            this.imagview = imageview;
        }

        /*
         * downloads the image in a background thread.
         */
        protected Bitmap doInBackground(String... urls) {
            // Only the first address is used, so each execute call loads exactly one icon.
            return downloadImageBitmap(urls[0]);
        }

        /*
         * Called after the image has been downloaded.
         */
        protected void onPostExecute(Bitmap result) {
            // A failed download delivers null here, which clears the view instead of keeping an
            // old image.
            imagview.setImageBitmap(result);
        }

        /*
         * For the URL of an image, it downloads and returns the image as a
         * Bitmap.
         */
        private Bitmap downloadImageBitmap(String sUrl) {
            // Stays null if the address is malformed, the connection fails or BitmapFactory cannot
            // decode the bytes, since decodeStream returns null for data it cannot read.
            Bitmap bitmap = null;
            try {
                URL url = new URL(sUrl);

                InputStream stream = url.openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

}
