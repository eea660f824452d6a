/*
 * Composes a picture by placing a user photo under a frame bitmap, then lets the user add text and
 * stickers, edit the photo in the Adobe image editor, swap frames and save the result. The frame
 * arrives as a FrameEntity parcelable, from the launching intent or from the saved state. Picasso
 * delivers the frame and photo bitmaps to two Target fields, which hand them to the
 * FrameMakerLayout. The gallery, camera, editor, frame list and sticker chooser are all started
 * for a result, and onActivityResult routes their replies by request code using the shared
 * pickedPhotoPath and cachePath. Saving renders the layout to one bitmap, writes it on a
 * background task, then opens the share screen.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory.Tools;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;
import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.asynctasks.OnExecuteCompleteListener;
import com.prinolin.whiteskin.photoeditor.asynctasks.SaveBitmapAsyncTask;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;
import com.prinolin.whiteskin.photoeditor.utils.AsyncTaskUtils;
import com.prinolin.whiteskin.photoeditor.utils.MediaScanUtils;
import com.prinolin.whiteskin.photoeditor.utils.StorageUtils;
import com.prinolin.whiteskin.photoeditor.widgets.LoadingController;
import com.fendalio.typography.OnTypographyAddedListener;
import com.fendalio.typography.OnTypographyEditedListener;
import com.fendalio.typography.Typography;
import com.fendalio.typography.TypographyItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.widgets.CollageImageView;
import com.mirolin.collage.widgets.CollageTextView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.mirolin.collage.widgets.ICollageView;
import com.mirolin.collage.widgets.OnEditClickedListener;
import com.mirolin.universal.ads.AdCallback;
import com.mirolin.universal.ads.AdConfig;
import com.mirolin.universal.ads.UniversalBanner;
import com.mirolin.universal.ads.UniversalInterstitial;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

/**
 * One instance receives button clicks, typography add and edit callbacks, and collage edit-button
 * presses, so every event is routed through this activity.
 */
public class FrameMakerActivity extends AppCompatActivity implements View.OnClickListener,
		OnTypographyAddedListener, OnTypographyEditedListener, OnEditClickedListener {

	/**
	 * survival, save temp picked photo path
	 * */
	public static final String PICKED_PHOTO_PATH = "PICKED_PHOTO_PATH";
	/**
	 * Bundle key for cachePath, the editor's output file. It is restored in onRestoreInstanceState
	 * so that a REQUEST_EDITOR result can still be loaded after the activity is recreated.
	 */
	public static final String CACHE_PHOTO_PATH = "CACHE_PHOTO_PATH";
	/**
	 * Key for the FrameEntity, used in intents to and from ListFramesActivity and in the
	 * saved-state bundle.
	 */
	public static final String PICKED_FRAME = "PICKED_FRAME";
	public static final String CURRENT_BITMAP_PHOTO = "CURRENT_BITMAP_PHOTO";

	/**
	 * Request codes that onActivityResult tells apart, so each value must stay distinct.
	 */
	private static final int REQUEST_CAMERA = 0;
	public static final int REQUEST_CODE_PICK_PHOTO = 1;
	private static final int REQUEST_EDITOR = 3;
	private static final int REQUEST_FRAME = 4;
	private static final int REQUEST_STICKER = 5;

	private FrameMakerLayout frameEditor;
	private ImageView btnPhoto;
	private ImageView btnCamera;
	private ImageView btnEdit;
	private ImageView btnSticker;
	private ImageView btnFrame;
	private ImageView btnAddText;
	private ImageView btnBack;
	private ImageView btnSave;
	/**
	 * Absolute path the image editor writes to. It is set in editPhoto and read back when
	 * REQUEST_EDITOR returns, and it may be null if no edit has been started.
	 */
	private String cachePath;
	/**
	 * Uri of the current photo, from the gallery or the camera. It is the editor's input and is
	 * reloaded after a frame change, and it stays null until a photo is picked.
	 */
	private Uri pickedPhotoPath;
	private LoadingController progress;
	private SaveBitmapAsyncTask saveAsync;
	private File saveLocation;
	private FrameEntity frameEntity;
	/**
	 * Tool list handed to the image editor through withToolList in editPhoto. It is filled in
	 * onCreate.
	 */
	private ToolsFactory.Tools[] tools;
	private com.fendalio.typography.Typography typography;
	private RelativeLayout container;
	/**
	 * Text collage whose edit button was pressed last; onTypographyEditted writes the edited item
	 * back into it.
	 */
	private CollageTextView edittingCollageTextView;
	private RelativeLayout adContainer;
	private AdView mAdView2;
	/**
	 * AdMob interstitial that editPhoto shows before the image editor opens, if it has finished
	 * loading.
	 */
	private InterstitialAd mInterstitial;
	private AdRequest request;
	/**
	 * Created only for frames whose orientation is not 0, which is why the lifecycle methods check
	 * it for null.
	 */
	private UniversalBanner banner;
	/**
	 * Interstitial shown after a save finishes, before ShareActivity starts.
	 */
	private UniversalInterstitial interstitial;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_frame_maker);

		setupViews();
		// admob interstitial
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_unit_id));
		request = new AdRequest.Builder().build();
		mInterstitial.loadAd(request);

		// Loading the same request again after every close lets isLoaded() in editPhoto be true on
		// later edits too.
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitial.loadAd(request);
			}
		});

		// Only a fresh start reads the frame from the launching intent. A recreated activity gets
		// its frame back from the saved state, and its photo and cache paths through
		// onRestoreInstanceState.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent == null) {
				Toast.makeText(this, "Error! try again", Toast.LENGTH_SHORT).show();
				finish();
			}
			frameEntity = intent.getParcelableExtra(PICKED_FRAME);
			// Orientation 0 locks landscape. Any other value locks portrait, and only that case
			// loads a banner.
			if (frameEntity.orientation == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				loadBannerAds();

			}

			loadFrame(frameEntity); //load and fire event to add target to load and display frame layer

		} else {
			Log.d("haipn", "saved instan state != null");
			// The requested orientation outlives the recreation; the banner and frame do not.
			frameEntity = savedInstanceState.getParcelable(PICKED_FRAME);
			if (frameEntity.orientation != 0) {
				loadBannerAds();
			}
			loadFrame(frameEntity);
		}

		// Passed to the image editor in editPhoto.
		tools = new ToolsFactory.Tools[]{
				Tools.WHITEN,
				Tools.BLEMISH,
				Tools.REDEYE,
				Tools.FOCUS,
				Tools.BLUR,
				Tools.ENHANCE,
				Tools.EFFECTS,
				Tools.ADJUST,
				Tools.SHARPNESS,
				Tools.FRAMES,
				Tools.MEME,
				Tools.STICKERS,
				Tools.OVERLAYS,
				Tools.LIGHTING,
				Tools.VIGNETTE,
				Tools.TEXT,
				Tools.DRAW,
				Tools.COLOR,
				Tools.SPLASH,
				Tools.PERSPECTIVE,
				Tools.CROP,
				Tools.ORIENTATION
		};

		loadInterstitialAd();

		// Starts the service described by the SDK's createCdsInitIntent, with "CDS" passed as
		// given.
		startService(AdobeImageIntent.createCdsInitIntent(getBaseContext(), "CDS"));


	}

	@Override
	public void onTypographyAdded(TypographyItem item) {
		// Wraps the new typography item in a text collage. Its MultiTouchListener is bound to
		// frameEditor for dragging, and its edit button routes back to onEditClicked.
		CollageTextView text = new CollageTextView(this);
		text.setOnTouchListener(new MultiTouchListener(frameEditor));
		text.setText(item);
		text.setOnEditClickedListener(this);
		frameEditor.addCollage(text);
	}

	@Override
	public void onEditClicked(ICollageView view) {
		// Only text collages are edited here; stickers have their edit button hidden in
		// addSticker. Nothing happens while typography is still null, because it is created lazily
		// in addText.
		if (view instanceof CollageTextView) {
			edittingCollageTextView = (CollageTextView) view;
			TypographyItem item = edittingCollageTextView.getText();
			if (typography != null) {
				typography.edit(item).setOnTypographyEdittedListener(this).show();
			}
		}
	}

	@Override
	public void onTypographyEditted(TypographyItem item) {
		// Runs after onEditClicked has stored the target view, so edittingCollageTextView is set
		// by then.
		edittingCollageTextView.setText(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle saveInstanceState) {
		super.onRestoreInstanceState(saveInstanceState);
		//restore temp photo path
		String savedPhotoPath = saveInstanceState.getString(PICKED_PHOTO_PATH);
		if (savedPhotoPath != null) {
			pickedPhotoPath = Uri.parse(savedPhotoPath);
			loadPhoto(pickedPhotoPath);
		}
		cachePath = saveInstanceState.getString(CACHE_PHOTO_PATH);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//save temp photo path
		if (pickedPhotoPath != null) {
			// Only a picked photo is stored. The frame parcelable is always stored, because
			// onCreate's saved-state branch reads it unconditionally.
			outState.putString(PICKED_PHOTO_PATH, pickedPhotoPath.toString());
		}
		outState.putString(CACHE_PHOTO_PATH, cachePath);
		outState.putParcelable(PICKED_FRAME, frameEntity);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds a banner that tries AdMob first, using IDs from AppConfigs, inside adContainer.
	 * setupViews must already have found adContainer.
	 */
	private void loadBannerAds(){
		AdConfig config = new AdConfig();
		config.admobID = AppConfigs.getInstance().ADMOB_BANNER;
		config.fanID = AppConfigs.getInstance().FAN_BANNER;
		config.showAdmobFirst = true;
		banner = new UniversalBanner(this, config, adContainer);
		banner.loadAd();
	}

	/**
	 * Same AdMob-first setup as the banner, but for the interstitial shown after saving.
	 */
	private void loadInterstitialAd(){
		AdConfig config = new AdConfig();
		config.admobID = AppConfigs.getInstance().ADMOB_INTERSTITIAL;
		config.fanID = AppConfigs.getInstance().FAN_INTERSTITIAL;
		config.showAdmobFirst = true;
		interstitial = new UniversalInterstitial(this, config);
		interstitial.loadAd();
	}

	/**
	 * Runs in onCreate and again after a frame change. Each run re-finds every view in the current
	 * layout, re-attaches the click listeners and creates a new LoadingController.
	 */
	private void setupViews() {
		container = findViewById(R.id.container);
		adContainer = findViewById(R.id.adContainer);

		frameEditor = findViewById(R.id.frameEditor);
		btnBack = findViewById(R.id.btnBack);
		btnPhoto = findViewById(R.id.btnPhoto);
		btnCamera = findViewById(R.id.btnCamera);
		btnSticker = findViewById(R.id.btnSticker);
		btnEdit = findViewById(R.id.btnEdit);
		btnFrame = findViewById(R.id.btnFrame);
		btnSave = findViewById(R.id.btnSave);
		btnAddText = findViewById(R.id.btnAddText);
		btnAddText.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnSticker.setOnClickListener(this);
		btnFrame.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		progress = new LoadingController(this);
	}

	private void loadFrame(FrameEntity frameEntity) {
		// Memory and network caching are both off, so every frame is fetched afresh. The bitmap
		// goes to frameTarget, a field kept referenced because Picasso holds targets weakly.
		Picasso.with(this).load(frameEntity.path)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(frameTarget);
	}

	private void pickPhotoFromGallery() {
		// The reply arrives as REQUEST_CODE_PICK_PHOTO, with the chosen image's content Uri as
		// data.
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickPhotoIntent, REQUEST_CODE_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that is not RESULT_OK is ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PICK_PHOTO:
					// A null Uri leaves the current photo and pickedPhotoPath unchanged.
					Uri uri = data.getData();
					Log.d("haipn", "photo Uri:" + uri);
					if (uri != null) {
						pickedPhotoPath = uri;
						loadPhoto(uri);
					}
					break;
				case REQUEST_EDITOR:
					// The editor wrote its PNG to cachePath, which was set in editPhoto or
					// restored from the saved state.
					loadPhoto(cachePath);
					break;
				case REQUEST_CAMERA:
					// The camera wrote to the fixed output file, so its Uri is rebuilt rather than
					// read from data. Each new capture overwrites the previous one.
					pickedPhotoPath = getOutputMediaFileUri();
					loadPhoto(pickedPhotoPath);
					break;
				case REQUEST_FRAME:
					if (data != null && data.hasExtra(PICKED_FRAME)) {
						// Same orientation rule as onCreate: 0 means landscape, and any other
						// value means portrait plus a banner.
						frameEntity = data.getParcelableExtra(PICKED_FRAME);
						if (frameEntity.orientation == 0) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							loadBannerAds();
						}
						//reload photo with new layout editor
						frameEditor.destroy();
						// setupViews re-finds frameEditor after the old editor is destroyed. The
						// new frame and the current photo are then loaded into it.
						setupViews();
						loadFrame(frameEntity);
						loadPhoto(pickedPhotoPath);
					}
					break;
				case REQUEST_STICKER:
					if (data != null) {
						// The chooser returns a path under "STICKER_PATH". An empty or missing
						// path adds nothing.
						String stickerPath = data.getStringExtra("STICKER_PATH");
						if (!TextUtils.isEmpty(stickerPath)) {
							addSticker(stickerPath);
						}
					}
					break;
			}
		}
	}

	public void addSticker(final String stickerPath) {
		// cleanTools runs before the sticker is built. The sticker joins the layout only in
		// onSuccess, with its edit button hidden, so a failed load adds nothing.
		frameEditor.cleanTools();
		final CollageImageView sticker = new CollageImageView(this);
		sticker.setPhotoPath(stickerPath);
		Picasso.with(getBaseContext()).load(stickerPath)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.networkPolicy(NetworkPolicy.NO_CACHE).into(sticker.getTarget(), new com.squareup.picasso.Callback
				() {
			@Override
			public void onSuccess() {
				sticker.setEditButtonVisible(false);
				frameEditor.addCollage(sticker);
			}

			@Override
			public void onError() {

			}
		});

	}

	private void loadPhoto(String photoPath) {
		File f = new File(photoPath);
		// The bound is a square of 1.5 times the device width, and centerInside keeps the aspect
		// ratio within it. For example, deviceW 1080 gives 1620, so a 4000x3000 photo becomes
		// 1620x1215.
		int width = (int)(1.5*AppConfigs.getInstance().deviceW);
		Picasso.with(this).load(f).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(width,width).centerInside().into(photoTarget);
	}

	/**
	 * Same sizing as the path overload, used for gallery, camera, restored and frame-change Uris.
	 */
	private void loadPhoto(Uri uri) {
		int width = (int)(1.5*AppConfigs.getInstance().deviceW);
		Picasso.with(this).load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(width,width).centerInside().into(photoTarget);
	}


	private void editPhoto() {
		// Without a photo the editor is not opened. The dialog offers the gallery instead, and
		// "No" does nothing.
		if (pickedPhotoPath == null || pickedPhotoPath.toString().isEmpty()) {
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.nophoto_pick))
					.setPositiveButton(Html.fromHtml("<font color='#79B309'>Yes</font>"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pickPhotoFromGallery();
						}
					}).setNegativeButton(Html.fromHtml("<font color='#FE0B55'>No</font>"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create().show();
			return;
		}

		// The file name in the app cache directory is fixed, so each edit overwrites the last
		// output, and REQUEST_EDITOR reads this same path back.
		cachePath = StorageUtils.getAppCacheDir().getAbsolutePath() + File.separator + ".temp.jpg";

		Uri tempUri = Uri.fromFile(new File(cachePath));

		// The editor reads pickedPhotoPath with the onCreate tool list and writes a PNG at quality
		// 100, at the Mp6 size, to tempUri.
		final Intent imageEditorIntent = new AdobeImageIntent.Builder(this)
				.setData(pickedPhotoPath)
				.withToolList(tools)
				.withOutput(tempUri)
				.withOutputFormat(Bitmap.CompressFormat.PNG)
				.saveWithNoChanges(false)
				.withOutputSize(MegaPixels.Mp6)
				.withAccentColor(Color.parseColor("#FF9FFFD1"))
				.withOutputQuality(100)
				.build();

		// The ad shows only if it has already loaded. The editor starts right after it either way.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();

		}

		startActivityForResult(imageEditorIntent, REQUEST_EDITOR);

	}

	private void saveClick() {
		// Renders the whole layout to one bitmap, then picks a unique .jpg name with FILE_PREFIX
		// in the public directory. The bitmap is written on a background task that drives the
		// progress controller.
		Bitmap result = frameEditor.getResultBitmap();
		saveLocation = StorageUtils.createUniqueFile(
				AppConfigs.getInstance().FILE_PREFIX,
				StorageUtils.getPublicDirectory(),
				".jpg");

		saveAsync = new SaveBitmapAsyncTask.Builder()
				.setSaveLocation(saveLocation)
				.setBitmap(result)
				.setOnExecuteCompleteListener(new OnExecuteCompleteListener<Void>() {
					@Override
					public void onExecuted(Void response) {
						// Runs only after the write completes: the saved path is scanned, a toast
						// confirms the save, and the same path is passed to ShareActivity.
						MediaScanUtils.scanAndAddFiles(FrameMakerActivity.this, saveLocation.getAbsolutePath());
						Toast.makeText(FrameMakerActivity.this, "Your artwork saved! ", Toast
								.LENGTH_LONG).show();

						//fire share activity to share this artwork
						final Intent intent = new Intent(FrameMakerActivity.this, ShareActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(ShareActivity.SHARE_PHOTO_PATH, saveLocation.getAbsolutePath());
						intent.putExtras(bundle);
						// When the interstitial exists, ShareActivity starts from its doNext
						// callback, so the ad comes first.
						if (interstitial != null) {
							interstitial.showAd(new AdCallback() {
								@Override
								public void doNext() {
									startActivity(intent);
								}
							});
						} else {
							startActivity(intent);
						}
					}
				})
				.setProgress(progress)
				.build();
		AsyncTaskUtils.executeTask(saveAsync);
	}

	private void pickFrame() {
		final Intent intent = new Intent(this, ListFramesActivity.class);
		// NEED_RETURN_RESULT makes ListFramesActivity return the chosen frame as a REQUEST_FRAME
		// result instead of launching a new FrameMakerActivity. The current photo Uri goes along
		// as data.
		intent.putExtra(ListFramesActivity.NEED_RETURN_RESULT, true);
		intent.setData(pickedPhotoPath);
		startActivityForResult(intent, REQUEST_FRAME);
	}

	private void pickSticker() {
		Intent pick = new Intent(this, StickerChooserActivity.class);
		startActivityForResult(pick, REQUEST_STICKER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				onBackPressed();
				break;
			case R.id.btnEdit:
				editPhoto();
				break;
			case R.id.btnCamera:
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to the FileProvider Uri of the fixed output file.
				// REQUEST_CAMERA rebuilds the same Uri. Without its folder there is none.
				Uri output = getOutputMediaFileUri();
				if (output == null) {
					Toast.makeText(this, "Error! try again", Toast.LENGTH_SHORT).show();
					break;
				}
				i.putExtra(MediaStore.EXTRA_OUTPUT, output);
				startActivityForResult(i, REQUEST_CAMERA);
				break;
			case R.id.btnPhoto:
				pickPhotoFromGallery();
				break;
			case R.id.btnFrame:
				pickFrame();
				break;
			case R.id.btnSticker:
				pickSticker();
				break;
			case R.id.btnSave:
				saveClick();
				break;
			case R.id.btnAddText:
				addText();
				break;
			default:
				break;
		}
	}

	/**
	 * Create a file Uri for saving an image
	 */
	private Uri getOutputMediaFileUri(){
		// The authority must match a FileProvider declared for this package with the ".provider"
		// suffix, or getUriForFile throws. A folder that can't be made gives no file and no Uri.
		File file = getOutputMediaFile();
		return file == null ? null : FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
	}

	/**
	 * Create a File for saving an image
	 */
	private File getOutputMediaFile(){
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SmoothFace");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
				"IMG.jpg");
		// The name is fixed, so every capture uses the same IMG.jpg in the SmoothFace folder.
		return mediaFile;
	}

	private void addText() {
		// The typography panel is created once, attached to container with this activity as its
		// add listener, and reused. Later calls only show it.
		if (typography == null) {
			typography = Typography.getInstance(this)
					.setOnTypographyAddedListener(this)
					.setup(container);
		}
		typography.show();
	}



	@Override
	public void onBackPressed() {
		// An open typography panel handles Back first when onBackpressed returns true. Otherwise a
		// confirm dialog appears, and only "Yes" runs the default Back handling.
		if (typography != null) {
			if (typography.onBackpressed()) {
				return;
			}
		}

		new AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.gobacksure))
				.setPositiveButton(Html.fromHtml("<font color='#79B309'>Yes</font>"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FrameMakerActivity.super.onBackPressed();
					}
				}).setNegativeButton(Html.fromHtml("<font color='#FE0B55'>No</font>"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

	}

	/**
	 * A field so that Picasso's weakly held target stays alive. A failed load does nothing, so the
	 * previous frame stays.
	 */
	private Target frameTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			frameEditor.setFrame(bitmap);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}
	};


	/**
	 * Receives the resized photo from both loadPhoto overloads. As with frameTarget, a failed load
	 * leaves the current image in place.
	 */
	private Target photoTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			frameEditor.setImageBitmap(bitmap);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// banner is non-null only once a portrait frame has been loaded.
		if (banner != null){
			banner.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (banner != null){
			banner.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the universal interstitial created in loadInterstitialAd.
		if (interstitial != null){
			interstitial.onDestroy();
		}

		super.onDestroy();
	}
}
