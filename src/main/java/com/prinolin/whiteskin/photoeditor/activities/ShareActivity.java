/*
 * Builds a screen that previews an edited photo and lets the user send it to another app, while
 * also showing ads and a panel of recommended apps. onCreate needs the photo path from the
 * launching intent; without it the activity closes at once. With the path, it lists the activities
 * that accept an image share, fills a five-column grid with them, and wires the preview and
 * buttons. A background XML download supplies names, icons and store ids for nine recommended-app
 * slots; when it finishes, DownLoadImageTask fetches each icon off the main thread. Offline, a
 * fixed set of recommendations taken from string resources is shown in place of the downloaded
 * ones.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.adapters.OnItemClickListener;
import com.prinolin.whiteskin.photoeditor.adapters.ShareAppsAdapter;
import com.prinolin.whiteskin.photoeditor.utils.MarketUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mirolin.universal.ads.AdConfig;
import com.mirolin.universal.ads.UniversalBanner;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fields are shared between onCreate, the click listeners and the two AsyncTask inner classes,
 * which write feed values back into them on the main thread.
 */
public class ShareActivity extends AppCompatActivity  {


    private ImageView btnBack;
    private ImageView btnSave;
    private ImageView imgvPreview;
    /**
     * Activities able to receive an image share, as returned by getShareApps; the adapter's
     * positions index into this list, so appClick depends on the same order.
     */
    private List<ResolveInfo> apps;
    private PackageManager pm;
    private RecyclerView rcvAppsShare;
    /**
     * Bottom banner, loaded once in onCreate with a plain AdRequest.
     */
    private AdView mAdView2;
    /**
     * Number of columns in the share-target grid that setupViews builds.
     */
    public static final int APP_GRID_SPAN_COUNT = 5;

    /**
     * Intent extra key under which the caller passes the absolute path of the photo to share.
     */
    public static final String SHARE_PHOTO_PATH = "SHARE_PHOTO_PATH";
    /**
     * Set once in onCreate before getShareApps and setupViews run, because both build a File from
     * it.
     */
    private String imagePath;
    private TextView txtPath;
    private TextView text1;
    private RelativeLayout adContainer;
    /**
     * Stays null until loadBannerAds creates it, which is why the lifecycle methods check for null
     * before forwarding.
     */
    private UniversalBanner universalBanner;

    private InterstitialAd mInterstitial;
    /**
     * Kept as a field so the interstitial listener can reuse the same request to reload after each
     * close.
     */
    private AdRequest request;
    private static String LOG_TAG = "EXAMPLE";
    private static String ANALYTICS_SCREEN_NAME = " SHARE ";
    /**
     * Assigned in onCreate and used as the Toast context by the more-apps listeners.
     */
    Context context;
    /**
     * Written by DownloadXML.doInBackground on a worker thread and read in onPostExecute on the
     * main thread; it stays null if the download or parse fails.
     */
    NodeList nodelist;
    ProgressDialog pDialog;
    // The feed.url setting points the feed elsewhere, such as at a stand-in server on this machine.
    String URLXML = System.getProperty("feed.url", "http://203.0.113.6/~feed/apps/app2.xml");
    /**
     * onCreate binds the first nine of these; onPostExecute appends the downloaded app names to
     * their existing layout text.
     */
    private TextView nameapp1, nameapp2,nameapp3,nameapp4,nameapp5,nameapp6,nameapp7,nameapp8,nameapp9,nameapp10,
            nameapp11,nameapp12,nameapp13,nameapp14,nameapp15,nameapp16,nameapp17,nameapp18,nameapp19,nameapp20,nameapp21;

    /**
     * DownloadXML.onPostExecute fills urlapp1 to urlapp9 from the feed's link tags and urlicon1 to
     * urlicon9 from its img tags; the icon click listeners read urlapp at click time, not when
     * they are created.
     */
    public String urlapp1,urlapp2,urlapp3,urlapp4,urlapp5,urlapp6,urlapp7,urlapp8,urlapp9,urlapp10,
            urlapp11,urlapp12,urlapp13,urlapp14,urlapp15,urlapp16,urlapp17,urlapp18,urlapp19,urlapp20,urlapp21,urlicon1,urlicon2,urlicon3,urlicon4,urlicon5,urlicon6,urlicon7,urlicon8,urlicon9,urlicon10,
            urlicon11,urlicon12,urlicon13,urlicon14,urlicon15,urlicon16,urlicon17,urlicon18,urlicon19,urlicon20,urlicon21;
    NativeExpressAdView mAdView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Hiding the action bar and setting FLAG_FULLSCREEN before setContentView gives the share
        // screen the whole display.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_share99);
        Intent intent = getIntent();
        // With no intent or an empty path there is nothing to preview or share; returning right
        // after finish() keeps the rest of onCreate from building Files out of a missing path.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(SHARE_PHOTO_PATH))) {
            finish();
            return;
        }
        imagePath = intent.getStringExtra(SHARE_PHOTO_PATH);

        // getShareApps must run before setupViews because the adapter built there takes the pm and
        // apps fields that this call fills.
        getShareApps();
        setupViews();
        //ads
        context = this;

        mAdView2 = findViewById(R.id.adView22);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);

        // The interstitial is loaded now so it can be ready by the time the user confirms going
        // home; the listener below reloads it after each close so a later show has a fresh ad.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_unit_id));
        request = new AdRequest.Builder().build();
        mInterstitial.loadAd(request);
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                mInterstitial.loadAd(request);
            }
        });
        //close interstitial

        LinearLayout recom1 = findViewById(R.id.recomment_row1);
        LinearLayout recom4 = findViewById(R.id.recomment_row4);
        LinearLayout recom5 = findViewById(R.id.recomment_row5);

        // Online, the downloaded recommendation row is shown and the two offline rows are hidden;
        // offline, it is the other way round, so only one source of recommendations is visible at
        // a time.
        if (AppStatus.getInstance(getApplicationContext()).isOnline()) {
            recom1.setVisibility(View.VISIBLE);
            recom4.setVisibility(View.GONE);
            recom5.setVisibility(View.GONE);

        } else {


            recom1.setVisibility(View.GONE);
            recom4.setVisibility(View.VISIBLE);
            recom5.setVisibility(View.VISIBLE);


        }

        // These views must be bound before DownloadXML starts, because its onPostExecute appends
        // text to them on completion.
        nameapp1 = findViewById(R.id.nameapp1);
        nameapp2 = findViewById(R.id.nameapp2);
        nameapp3 = findViewById(R.id.nameapp3);
        nameapp4 = findViewById(R.id.nameapp4);
        nameapp5 = findViewById(R.id.nameapp5);
        nameapp6 = findViewById(R.id.nameapp6);
        nameapp7 = findViewById(R.id.nameapp7);
        nameapp8 = findViewById(R.id.nameapp8);
        nameapp9 = findViewById(R.id.nameapp9);

        // Runs the feed download in the background; results come back through
        // DownloadXML.onPostExecute on the main thread.
        new DownloadXML().execute(URLXML);


        LinearLayout shareFb = findViewById(R.id.llShare);
        shareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generic image share: the system chooser lets the user pick any target, unlike
                // the grid, which sends straight to one chosen activity.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                File file = new File(imagePath);
                // FileProvider turns the path into a content URI that other apps can read; the
                // authority built from the package name plus ".provider" must match the provider
                // declared in the manifest, and getUriForFile throws IllegalArgumentException for
                // a file outside the provider's configured paths.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this,
                        getApplicationContext().getPackageName() + ".provider", file);
                i.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(i, "Share to.."));
            }
        });


        //close ads
        ImageView rateapp = ShareActivity.this.findViewById(R.id.rateapp);
        rateapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rate prompt: a cancelable dialog with one positive button that opens this app's
                // own store listing.
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ShareActivity.this);
                //set title for alert dialog
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("Thank you:)");
                //set icon for alert dialog
                alertDialogBuilder.setIcon(R.drawable.ic_launcher);
                //set message for alert dialog
                alertDialogBuilder.setMessage(getResources().getString(R.string.msg_rateapp));

                alertDialogBuilder.setInverseBackgroundForced(true);
                //performing positive action


                alertDialogBuilder.setPositiveButton("   " + getResources().getString(R.string.msg_rateabutton) + "   ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String packageName = getPackageName();
                                try {
                                    // The market: scheme needs an installed store app; if no
                                    // activity handles it, ActivityNotFoundException falls through
                                    // to the web listing, which a browser can open.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=" + packageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("http://play.google.com/store/apps/details?id="
                                                    + packageName)));
                                }

                            }
                        });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();

                // AlertDialog creates its buttons during show(), so getButton returns null before
                // that; the styling below must come after alertDialog.show().
                Button button = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

                button.setBackgroundColor(Color.parseColor("#FFFCD40E"));
                button.setTextColor(Color.parseColor("#000000"));
            }

        });
        final ImageView rate = findViewById(R.id.rateapp);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same prompt as the rateapp handler above: title, icon, message and a store
                // button padded with spaces for a wider tap area.
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ShareActivity.this);
                //set title for alert dialog
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("Thank you:)");
                //set icon for alert dialog
                alertDialogBuilder.setIcon(R.drawable.ic_launcher);
                //set message for alert dialog
                alertDialogBuilder.setMessage(getResources().getString(R.string.msg_rateapp));

                alertDialogBuilder.setInverseBackgroundForced(true);
                //performing positive action


                alertDialogBuilder.setPositiveButton("   " + getResources().getString(R.string.msg_rateabutton) + "   ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String packageName = getPackageName();
                                try {
                                    // The package id is sent first to the store app and then, if
                                    // none is installed, to the web store page.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=" + packageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("http://play.google.com/store/apps/details?id="
                                                    + packageName)));
                                }

                            }
                        });

                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();

                Button button = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

                button.setBackgroundColor(Color.parseColor("#FFFCD40E"));
                button.setTextColor(Color.parseColor("#000000"));
            }

        });
        // Opens a store search for every app under the publisher name held in R.string.dev_name.
        ImageView moreapp = findViewById(R.id.moreapp);


        moreapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                //show more other apps


                Toast toast = Toast.makeText(ShareActivity.this.context, getResources().getString(R.string.msg_moreapp), Toast.LENGTH_LONG);
                // CENTER_HORIZONTAL combined with CENTER places the toast in the middle of the
                // screen with no offset.
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);

                toast.show();

                String name = getString(R.string.dev_name);

                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // The Intent object is reused: if the market: search fails, only its data is
                    // replaced with the web search address before it is started again.
                    i.setData(Uri.parse("market://search?q=pub:" + name));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    //if google play is not installed , this may occur
                    i.setData(Uri.parse("http://play.google.com/store/apps/search?q=pub:" + name));
                    startActivity(i);
                }

            }

        });
        ImageView moreapp2 = ShareActivity.this.findViewById(R.id.moreapp);


        moreapp2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //show more other apps

                Toast toast = Toast.makeText(ShareActivity.this.context, getResources().getString(R.string.msg_moreapp), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);

                toast.show();
                String name = getString(R.string.dev_name);
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {
                    // pub: limits the store search to apps released under that publisher name.
                    i.setData(Uri.parse("market://search?q=pub:" + name));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    //if google play is not installed , this may occur
                    i.setData(Uri.parse("http://play.google.com/store/apps/search?q=pub:" + name));
                    startActivity(i);
                }


            }

        });
        ImageView homebtn = findViewById(R.id.homebtn);
        homebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Asks for confirmation before leaving; only the positive button navigates, while
                // the negative button's empty handler simply lets the dialog close.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ShareActivity.this);
                dialog.setTitle(getResources().getString(R.string.backtohome_title));
                dialog.setIcon(R.drawable.ic_launcher);
                dialog.setMessage(getResources().getString(R.string.backtohome_msg));
                // Html.fromHtml lets the button label carry its own font color without a custom
                // layout.
                dialog.setPositiveButton(Html.fromHtml("<font color='#79B309'>Yes</font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // HomeActivity is started and this activity finished first; the
                        // interstitial is shown only if it has finished loading, otherwise the
                        // user simply lands on the home screen.
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                        if (mInterstitial.isLoaded()) {
                            mInterstitial.show();

                        }
                    }
                });
                dialog.setNegativeButton(Html.fromHtml("<font color='#FE0B55'>No</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();

            }

        });
        // Offline recommendation: shows a no-internet notice, then passes MarketUtils.openStore a
        // path of the form details?id=<package>, with the package id taken from a string resource.
        ImageView appoffline1 = findViewById(R.id.appoffline1);
        appoffline1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link1));

            }

        });
        // Same pattern as appoffline1, using the second recommended-app string resource.
        ImageView appoffline2 = findViewById(R.id.appoffline2);
        appoffline2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link2));

            }

        });
        // Same pattern, using the third recommended-app string resource.
        ImageView appoffline3 = findViewById(R.id.appoffline3);
        appoffline3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link3));

            }

        });
        // Same pattern, using the fourth recommended-app string resource.
        ImageView appoffline4 = findViewById(R.id.appoffline4);
        appoffline4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link4));

            }

        });
        // Same pattern, using the fifth recommended-app string resource.
        ImageView appoffline5 = findViewById(R.id.appoffline5);
        appoffline5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link5));

            }

        });
        // Same pattern, using the sixth recommended-app string resource.
        ImageView appoffline6 = findViewById(R.id.appoffline6);
        appoffline6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_nointernet), Toast.LENGTH_SHORT).show();
                MarketUtils.openStore(ShareActivity.this, "details?id=" + getString(R.string.reccoment_app_link6));

            }

        });



    }

     @Override
    protected void onResume() {
        super.onResume();
        // universalBanner exists only after loadBannerAds has run; forwarding onResume lets the
        // banner restart its ad work.
        if (universalBanner != null) {
            universalBanner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the banner pauses whenever the activity leaves the foreground.
        if (universalBanner != null) {
            universalBanner.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so it can release its views while the
        // activity is still intact.
        if (universalBanner != null) {
            universalBanner.onDestroy();
        }
        super.onDestroy();
    }



    /**
     * Shared handler for the back and save buttons, switching on view id; setupViews attaches it
     * to both.
     */
    private View.OnClickListener clickListener  = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch(id)
            {
                case R.id.btnBack:
                    finish();
                    break;
                // Nothing is written here: the edited photo already sits at imagePath, so this
                // branch only reports that path in a toast and closes the screen.
                case R.id.btnSave:
                {
                    String msg = "Photo saved to " + imagePath;
                    Toast.makeText(ShareActivity.this, msg, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }
        }
    };


    /**
     * Sends the photo straight to the grid item the user tapped, with no chooser, then closes this
     * screen.
     */
    private OnItemClickListener appClick = new OnItemClickListener() {
        @Override
        public void onItemClicked(View view, int position) {
            // position comes from ShareAppsAdapter and indexes the same apps list the adapter was
            // given, so the item shown and the target launched match.
            ResolveInfo app =  apps.get(position);
            ActivityInfo ai = app.activityInfo;
            // setClassName and setComponent both pin the intent to this one activity, so only that
            // activity receives the share.
            ComponentName componentName = new ComponentName(ai.applicationInfo.packageName, ai.name);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setClassName(ai.packageName, ai.name);
            shareIntent.putExtra(Intent.EXTRA_STREAM,             FileProvider.getUriForFile(ShareActivity.this,
                    getApplicationContext().getPackageName() + ".provider",
                    new File(imagePath)));
            shareIntent.setComponent(componentName);
            startActivity(shareIntent);
            finish();
        }
    };

    /**
     * Returns the text of the first sTag element under eElement; for
     * <link1>com.example.app</link1> it returns "com.example.app". If the tag is absent or empty,
     * item(0) yields null and the chained call throws NullPointerException, which the caller's
     * catch absorbs.
     */
    private static String getNode(String sTag, Element eElement) {
        return  eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * Builds an AdConfig with both banner ids from AppConfigs, with the AdMob one tried first, and
     * asks UniversalBanner to fill adContainer; after this, the lifecycle methods above forward to
     * that banner.
     */
    private void loadBannerAds()
    {
        AdConfig config = new AdConfig();
        config.admobID = AppConfigs.getInstance().ADMOB_BANNER;
        config.fanID   = AppConfigs.getInstance().FAN_BANNER;
        config.showAdmobFirst = true;

        universalBanner = new UniversalBanner(this, config, adContainer);
        universalBanner.loadAd();
    }


    /**
     * Get all apps can handle SEND intent to share photo.
     */
    private void getShareApps()
    {
        // The PackageManager is kept in a field because setupViews passes it to the adapter, which
        // can use it to read each app's label and icon.
        pm = getPackageManager();
        Intent targetShareIntent = new Intent(android.content.Intent.ACTION_SEND);
        targetShareIntent.setType("image/*");
        targetShareIntent.putExtra(Intent.EXTRA_STREAM,             FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider",
                new File(imagePath)));
        apps = pm.queryIntentActivities(targetShareIntent, 0);
    }

    private void setupViews()
    {
        imgvPreview = findViewById(R.id.imgvPreview);
        File file = new File(imagePath);

        // Picasso decodes and loads the file off the main thread and sets the preview when it is
        // ready, so a large photo does not block onCreate.
        Picasso.with(this.getApplicationContext()).load(file).into(imgvPreview);
        rcvAppsShare = findViewById(R.id.rcvShareApps);
        ShareAppsAdapter appsAdapter = new ShareAppsAdapter(this, pm, apps);
        rcvAppsShare.setAdapter(appsAdapter);
        // The grid places APP_GRID_SPAN_COUNT targets on each row; with 12 share targets that
        // makes rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, APP_GRID_SPAN_COUNT);
        rcvAppsShare.setLayoutManager(layoutManager);
        // The listener is attached after the adapter is created, so appClick receives taps on any
        // grid cell.
        appsAdapter.setOnItemClickListener(appClick);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(clickListener);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(clickListener);

    }


    /**
     * Downloads one remote image and sets it on the given ImageView; each recommended-app icon
     * gets its own instance.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Runs on a worker thread; any network or decode failure is logged and leaves logo null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urlOfImage = urls[0];
            Bitmap logo = null;
            try {
                InputStream is = new URL(urlOfImage).openStream();

                // decodeStream returns null when the bytes are not a decodable image, so both that
                // case and a failed download reach onPostExecute as null.
                logo = BitmapFactory.decodeStream(is);
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return logo;
        }

        /**
         * Runs on the main thread; a null result clears the ImageView rather than keeping an older
         * picture.
         */
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }

    }

    /**
     * Fetches and parses the recommendations feed in the background, then fills the nine online
     * slots on the main thread.
     */
    private class DownloadXML extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Only the first URL argument is used; the parsed item list goes into the nodelist field
         * rather than the return value.
         */
        @Override
        protected Void doInBackground(String... Url) {
            try {
                URL url = new URL(Url[0]);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // keep the remote feed from pulling in DTDs or external entities
                try {
                    // With this feature set, a document that contains a DOCTYPE declaration is
                    // rejected; a parser that does not know the feature throws
                    // ParserConfigurationException, which is ignored so parsing still goes ahead
                    // without it.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                // Entity references are left as nodes rather than expanded into the tree.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputStream stream = url.openStream();
                try {
                    // url.openStream() opens the network connection, so this has to stay in
                    // doInBackground and not on the main thread.
                    Document doc = db.parse(new InputSource(stream));
                    // normalize merges adjacent text nodes, so getNode's first child holds the
                    // whole text of a tag rather than just a fragment of it.
                    doc.getDocumentElement().normalize();
                    nodelist = doc.getElementsByTagName("item");
                } finally {
                    // The finally block closes the stream even when parse throws.
                    stream.close();
                }

            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null", since Log.e
                // does not accept a null message.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void args) {
            try {

                // Only the first item element is read. If the download failed, nodelist is null
                // and the resulting NullPointerException lands in the catch below, leaving the
                // slots with their layout defaults.
                Node node = nodelist.item(0);

                if (node.getNodeType() == Node.ELEMENT_NODE) {

                    Element element = (Element) node;


                    // Each name is appended to the view's existing text; a layout text of "1. "
                    // and a feed value of "Editor" give "1. Editor".
                    nameapp1.setText(nameapp1.getText() + getNode("id1", element));
                    nameapp2.setText(nameapp2.getText() + getNode("id2", element));
                    nameapp3.setText(nameapp3.getText() + getNode("id3", element));
                    nameapp4.setText(nameapp4.getText() + getNode("id4", element));
                    nameapp5.setText(nameapp5.getText() + getNode("id5", element));
                    nameapp6.setText(nameapp6.getText() + getNode("id6", element));
                    nameapp7.setText(nameapp7.getText() + getNode("id7", element));
                    nameapp8.setText(nameapp8.getText() + getNode("id8", element));
                    nameapp9.setText(nameapp9.getText() + getNode("id9", element));


                    // Each link value is the store package id that is later appended to
                    // details?id= when the matching icon is tapped.
                    urlapp1 = getNode("link1", element);
                    urlapp2 = getNode("link2", element);
                    urlapp3 = getNode("link3", element);
                    urlapp4 = getNode("link4", element);
                    urlapp5 = getNode("link5", element);
                    urlapp6 = getNode("link6", element);
                    urlapp7 = getNode("link7", element);
                    urlapp8 = getNode("link8", element);
                    urlapp9 = getNode("link9", element);


                    urlicon1 = getNode("img1", element);
                    urlicon2 = getNode("img2", element);
                    urlicon3 = getNode("img3", element);
                    urlicon4 = getNode("img4", element);
                    urlicon5 = getNode("img5", element);
                    urlicon6 = getNode("img6", element);
                    urlicon7 = getNode("img7", element);
                    urlicon8 = getNode("img8", element);
                    urlicon9 = getNode("img9", element);


                    // The pattern below repeats for app1 to app9: start an icon download into the
                    // slot, then bind a click that opens the store entry for that slot.
                    ImageView app1 = findViewById(R.id.app1);


                    // Each icon download is a separate AsyncTask, so the icons can appear in any
                    // order as their downloads complete.
                    new DownLoadImageTask(app1).execute(urlicon1);


                    // The listener reads urlapp1 when it is clicked, so it uses whatever value the
                    // field holds at that moment.
                    app1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp1);
                        }
                    });

                    ImageView app2 = findViewById(R.id.app2);


                    new DownLoadImageTask(app2).execute(urlicon2);


                    app2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp2);
                        }
                    });

                    ImageView app3 = findViewById(R.id.app3);


                    new DownLoadImageTask(app3).execute(urlicon3);


                    app3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp3);
                        }
                    });

                    ImageView app4 = findViewById(R.id.app4);


                    new DownLoadImageTask(app4).execute(urlicon4);


                    app4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp4);
                        }
                    });
                    ImageView app5 = findViewById(R.id.app5);


                    new DownLoadImageTask(app5).execute(urlicon5);


                    app5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp5);
                        }
                    });
                    ImageView app6 = findViewById(R.id.app6);


                    new DownLoadImageTask(app6).execute(urlicon6);


                    app6.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp6);
                        }
                    });
                    ImageView app7 = findViewById(R.id.app7);


                    new DownLoadImageTask(app7).execute(urlicon7);


                    app7.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp7);
                        }
                    });
                    ImageView app8 = findViewById(R.id.app8);


                    new DownLoadImageTask(app8).execute(urlicon8);


                    app8.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp8);
                        }
                    });
                    ImageView app9 = findViewById(R.id.app9);


                    new DownLoadImageTask(app9).execute(urlicon9);


                    app9.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MarketUtils.openStore(ShareActivity.this, "details?id=" + urlapp9);
                        }
                    });


                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }

}
