/*
 * Loads a photo, lets the user style it with masks, background colours and stickers, and saves or
 * crops the result. The photo comes from Utils.selectedImageUri if set, otherwise from a temp
 * file, and is downsampled before use. Two delayed tasks run in order: at 500 ms the bitmap is
 * fitted to flEditor, and at 1000 ms the mask strip is built at the fitted size. Three buttons
 * each show one horizontal strip and hide the other two. Save and crop hide the sticker handles,
 * then snapshot flEditor's drawing cache. State shared with other screens goes through static
 * fields on Utils.
 */
package com.melbera.melbera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telmebex.stickers.ClgSingleFingerView;
import com.telmebex.stickers.ClgTagView;
import com.telmebex.stickers.StickerData;
import com.telmebex.util.BitmapCompression;
import com.telmebex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class EditorActivity extends Activity {

	/**
	 * ivPhotoImages shows the picture being edited; the others are toolbar buttons wired up in
	 * onCreate.
	 */
	ImageView ivPhotoImages, btnEditStyle, imageViewSave, btnEditColor,
			btnCrop, btnStickr, iv_Effect, imageViewBack;
	HorizontalScrollView title_horizontalScrollView,
			color_horizontalScrollView, horizontalScrollViewSticker;
	DisplayMetrics Dm;
	/**
	 * Screen height and width in pixels, read once in onCreate; w is used as both target sides
	 * when downsampling a picked image.
	 */
	int h;
	int w;
	FrameLayout framelay;
	/**
	 * Fitted copy of Utils.Cropbitmap, set by the 500 ms task; mask taps draw it whenever
	 * Utils.counter is not 1.
	 */
	Bitmap resizedBitmap;
	RelativeLayout rl_main;
	/**
	 * Source image when no Uri was selected; its folder depends on whether external storage is
	 * mounted.
	 */
	File mFileTemp;
	public static File file;
	Uri selectedImageUri;
	public static RectF rect = new RectF();
	DrawWithUndoRedoView dp;
	LinearLayout linearLayoutHori, horizontalLinear, ll_btn_container,
			linearLayoutcolor, llh, ll_container;
	/**
	 * Set only in the temp-file branch, where they keep the rescale at the same size.
	 */
	int BitWidth;
	int BitHeight;
	FrameLayout flEditor;
	/**
	 * cropImage is the decoded source; bmsave holds the flEditor drawing cache captured by the
	 * save button.
	 */
	Bitmap cropImage, bmsave;
	/**
	 * Request code passed to PaintAndCropActivity and checked again in onActivityResult.
	 */
	private int REQ_CROP_IMAGE = 777;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		h = Dm.heightPixels;
		w = Dm.widthPixels;

		// The dialog cannot be cancelled and is dismissed only by the 500 ms task, once the fitted
		// bitmap is shown.
		pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		ivPhotoImages = (ImageView) findViewById(R.id.ivPhotoImage);
		iv_Effect = (ImageView) findViewById(R.id.iv_Effect);
		imageViewSave = (ImageView) findViewById(R.id.imageViewSave);
		btnEditStyle = (ImageView) findViewById(R.id.btnEditStyle);
		btnEditColor = (ImageView) findViewById(R.id.btnEditColor);
		btnCrop = (ImageView) findViewById(R.id.btnCrop);
		btnStickr = (ImageView) findViewById(R.id.btnStickr);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_horizontalScrollView);
		color_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.color_horizontalScrollView);
		horizontalScrollViewSticker = (HorizontalScrollView) findViewById(R.id.horizontalScrollViewSticker);

		linearLayoutHori = (LinearLayout) findViewById(R.id.linearLayoutHori);
		ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
		linearLayoutcolor = (LinearLayout) findViewById(R.id.linearLayoutcolor);
		horizontalLinear = (LinearLayout) findViewById(R.id.horizontalLinear);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		llh = (LinearLayout) findViewById(R.id.LinearSticker);
		llh.setGravity(Gravity.CENTER);
		flEditor = (FrameLayout) findViewById(R.id.flEditor);
		// Picks where the temp photo lives: the external storage root when mounted, else the app's
		// private files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		if (Utils.selectedImageUri != null) {
			selectedImageUri = Utils.selectedImageUri;
			// Resolves the content Uri to a file path through the MediaStore DATA column (see
			// getPath).
			String imagePath = getPath(selectedImageUri);
			try {
				// Read the bounds first, then decode a downsampled bitmap
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, decodeFile returns null and only fills
				// opts.outWidth and outHeight; the real bitmap is assigned at the second decode.
				cropImage = BitmapFactory.decodeFile(imagePath, opts);
				opts.inSampleSize = BitmapCompression.calculateInSampleSize(
						opts, w, w);
				opts.inJustDecodeBounds = false;
				cropImage = BitmapFactory.decodeFile(imagePath, opts);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			cropImage = BitmapCompression.decodeFile(mFileTemp, h, w);

			cropImage = BitmapCompression.adjustImageOrientation(mFileTemp,
					cropImage);

			// The width and height are read back so the scaled copy below keeps the same size.
			BitWidth = cropImage.getWidth();
			BitHeight = cropImage.getHeight();

			cropImage = Bitmap.createScaledBitmap(cropImage, BitWidth,
					BitHeight, false);
			// Makes a mutable ARGB_8888 copy of the decoded bitmap.
			cropImage = cropImage.copy(Bitmap.Config.ARGB_8888, true);
		}
		// bitmapResize reads the source from this static field, not from cropImage.
		Utils.Cropbitmap = cropImage;
		final Handler handler = new Handler();
		// flEditor reports a width and height of 0 until it has been laid out, so bitmapResize
		// would produce an unusable size if it ran directly in onCreate.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				handler.removeCallbacks(this);

				resizedBitmap = bitmapResize();

				// Shrinks flEditor to the fitted bitmap, so its drawing cache, captured later for
				// save and crop, covers only the picture.
				flEditor.setLayoutParams(new LinearLayout.LayoutParams(resizedBitmap
						.getWidth(), resizedBitmap.getHeight()));

				ivPhotoImages.setLayoutParams(new FrameLayout.LayoutParams(resizedBitmap
						.getWidth(), resizedBitmap.getHeight()));
				ivPhotoImages.setImageBitmap(resizedBitmap);

				pd.dismiss();

			}
		}, 500);

		linearLayoutHori.removeAllViews();
		Handler handler2 = new Handler();
		// This runs at 1000 ms, after the 500 ms task has sized ivPhotoImages to resizedBitmap. The
		// masks below are scaled to ivPhotoImages' current size, so moving this earlier would scale
		// them to a stale or zero size.
		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler2.removeCallbacks(this);

				// One thumbnail per mask; each view's id is its index in ArrayListMask.
				for (int j = 0; j < ArrayListMask.length; j++) {
					ImageView im = new ImageView(getApplicationContext());
					im.setBackgroundResource(R.drawable.image_border);
					im.setPadding(2, 2, 2, 2);
					im.setId(j);
					im.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), ArrayListMask[j]));

					im.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Thumbnails are square, 30 px smaller than the strip's height; a 150 px strip
					// gives 120 px squares.
					LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
							horizontalLinear.getHeight() - 30,
							horizontalLinear.getHeight() - 30);
					l.gravity = Gravity.CENTER;
					l.leftMargin = 10;
					l.rightMargin = 20;
					im.setLayoutParams(l);
					// The mask is decoded a second time and scaled once to ivPhotoImages' size at
					// build time, so each tap reuses this scaled copy.
					final Bitmap mask = BitmapFactory.decodeResource(
							getResources(), ArrayListMask[j]);

					final Bitmap m = Bitmap.createScaledBitmap(mask,
							ivPhotoImages.getWidth(),
							ivPhotoImages.getHeight(), false);
					im.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The output is the same size as ivPhotoImages, so both the photo and
							// the scaled mask are drawn from the top-left corner with no offset.
							Bitmap result = Bitmap.createBitmap(
									ivPhotoImages.getWidth(),
									ivPhotoImages.getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas mCanvas = new Canvas(result);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

							// DST_IN keeps the pixels already on the canvas only where the mask is
							// opaque, so the photo must be drawn before the mask; drawing the mask
							// first would leave nothing to keep.
							paint.setXfermode(new PorterDuffXfermode(
									PorterDuff.Mode.DST_IN));
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(5);
							paint.setAntiAlias(true);
							paint.setDither(true);
							paint.setColor(Color.WHITE);
							paint.setStyle(Paint.Style.STROKE);
							// Utils.tempbitmap is the source only when Utils.counter is 1.
							// Otherwise resizedBitmap is masked. btnCrop resets the counter to 0.
							if (Utils.counter == 1) {
								mCanvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
							} else {
								mCanvas.drawBitmap(resizedBitmap, 0, 0, null);
							}

							mCanvas.drawBitmap(m, 0.0f, 0.0f, paint);

							paint.setColor(Color.WHITE);
							mCanvas.drawColor(Color.WHITE, Mode.MULTIPLY);
							paint.setXfermode(null);
							ivPhotoImages.setImageBitmap(result);

						}
					});
					linearLayoutHori.addView(im);
				}

			}
		}, 1000);

		// Shows the sticker strip and rebuilds all of its thumbnails on each tap.
		btnStickr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				horizontalScrollViewSticker.setVisibility(View.VISIBLE);
				color_horizontalScrollView.setVisibility(View.GONE);
				title_horizontalScrollView.setVisibility(View.GONE);
				llh.removeAllViews();
				for (int k = 0; k < ArrayListSticker.length; k++) {
					ImageView imageViewImage = new ImageView(
							getApplicationContext());
					final int temp = k;
					imageViewImage.setId(k);
					imageViewImage.setPadding(10, 10, 25, 10);
					Bitmap image = BitmapFactory.decodeResource(
							getResources(), ArrayListSticker[k]);
					imageViewImage.setImageBitmap(image);
					// Sticker thumbnails are two thirds of the strip height; a 150 px strip gives
					// 100 px squares.
					ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(
							horizontalLinear.getHeight() * 2 / 3,
							horizontalLinear.getHeight() * 2 / 3);
					imageViewImage.setLayoutParams(l);
					imageViewImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							LayoutInflater inflater = LayoutInflater
									.from(EditorActivity.this);
							// With flEditor as the root, the inflated layout is attached to
							// flEditor, and flEditor itself is returned; the new sticker view is
							// therefore its last child.
							FrameLayout framelayout = (FrameLayout) inflater
									.inflate(R.layout.raw_image_sticker,
											flEditor);
							ClgSingleFingerView view = (ClgSingleFingerView) framelayout
									.getChildAt(framelayout.getChildCount() - 1);
							// The tag index is the list size before the add, so it equals the
							// StickerData index; with 2 stickers already present, the tag, the
							// data index and selectedPos are all 2.
							ClgTagView tag = new ClgTagView(
									Utils.clgstickerviewsList.size(), "");
							view.setTag(tag);

							Utils.clgstickerviewsList.add(new StickerData(view,
									Utils.clgstickerviewsList.size()));
							Utils.selectedPos = Utils.clgstickerviewsList
									.size() - 1;

							Bitmap icon = BitmapFactory.decodeResource(
									getResources(), ArrayListSticker[temp]);

							Drawable drawable = new BitmapDrawable(icon);
							view.setDrawable(drawable);

							// The editor snapshot in Utils.editorbitmap is refreshed each time a
							// sticker is added.
							flEditor.setDrawingCacheEnabled(true);
							flEditor.buildDrawingCache();

							Utils.editorbitmap = flEditor.getDrawingCache();
							// Hides every sticker's handle, then shows it only on the newly added
							// one.
							for (int k = 0; k < Utils.clgstickerviewsList
									.size(); k++) {
								(Utils.clgstickerviewsList.get(k).singlefview)
										.hidePushView();
							}
							view.showPushView();
						}
					});
					llh.addView(imageViewImage);
				}
			}
		});

		imageViewSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Handles are hidden before the capture so they do not appear in the saved image.
				for (int k = 0; k < Utils.clgstickerviewsList.size(); k++) {
					(Utils.clgstickerviewsList.get(k).singlefview)
							.hidePushView();
				}
				// Turning the cache off and on discards the previous snapshot, so
				// buildDrawingCache renders the current state instead of returning a stale bitmap.
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bmsave = flEditor.getDrawingCache();
				String appName = getResources().getString(R.string.app_name);
				String root = Environment.getExternalStorageDirectory()
						.toString();
				// Images go to a folder named after the app_name string, under the external
				// storage root; mkdirs also creates any missing parents.
				File myDir = new File(root + "/" + appName);
				myDir.mkdirs();

				// The name starts from a random number from 0 to 9999. While a file with that
				// name exists, the next number is tried, so no earlier image is replaced.
				Random generator = new Random();
				int n = generator.nextInt(10000);
				String fname = "Image-" + n + ".jpg";
				file = new File(myDir, fname);
				// For example, if Image-9999.jpg exists, Image-10000.jpg is tried next.
				while (file.exists())
					file = new File(myDir, "Image-" + (++n) + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					// JPEG at quality 90; the stream is flushed and closed before the file is
					// registered with the media scanner.
					bmsave.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
					// The file is announced both through MediaScannerConnection and through the
					// scan broadcast, so it appears in the gallery.
					MediaScannerConnection.scanFile(
							getApplicationContext(),
							new String[] { file.getAbsolutePath() }, null, null);
					getApplicationContext()
							.sendBroadcast(
									new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.fromFile(file)));
					Toast.makeText(getApplicationContext(),
							"Save SuccessFully", Toast.LENGTH_SHORT).show();

					// ShareActivity gets the saved path under "ImagePath" and the flag "frommain"
					// set to true.
					Intent it_share = new Intent(getApplicationContext(),
							ShareActivity.class);

					it_share.putExtra("ImagePath", file.getAbsolutePath());
					it_share.putExtra("frommain", true);

					startActivity(it_share);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Save failed",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Shows the colour strip; each swatch sets ivPhotoImages' background, which shows through
		// the transparent pixels a mask leaves.
		btnEditColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				color_horizontalScrollView.setVisibility(View.VISIBLE);
				title_horizontalScrollView.setVisibility(View.GONE);
				horizontalScrollViewSticker.setVisibility(View.GONE);
				linearLayoutcolor.removeAllViews();
				for (int i = 0; i < ArrayListColor.length; i++) {
					ImageView img = new ImageView(getApplicationContext());
					final int temp = i;
					img.setId(i);
					img.setPadding(10, 10, 25, 10);
					Bitmap image = BitmapFactory.decodeResource(
							getResources(), ArrayListColor[i]);
					img.setImageBitmap(image);
					ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(
							horizontalLinear.getHeight() * 2 / 3,
							horizontalLinear.getHeight() * 2 / 3);
					img.setLayoutParams(l);
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ivPhotoImages
									.setBackgroundResource(ArrayListColor[temp]);
						}
					});
					linearLayoutcolor.addView(img);
				}
			}
		});

		// Rebuilds the mask strip the same way as the 1000 ms task, scaling each mask to
		// ivPhotoImages' size at the time of the tap.
		btnEditStyle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				title_horizontalScrollView.setVisibility(View.VISIBLE);
				color_horizontalScrollView.setVisibility(View.GONE);
				horizontalScrollViewSticker.setVisibility(View.GONE);
				linearLayoutHori.removeAllViews();
				for (int j = 0; j < ArrayListMask.length; j++) {
					ImageView im = new ImageView(getApplicationContext());
					im.setBackgroundResource(R.drawable.image_border);
					im.setPadding(2, 2, 2, 2);
					im.setId(j);
					im.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), ArrayListMask[j]));

					im.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
							horizontalLinear.getHeight() - 30,
							horizontalLinear.getHeight() - 30);
					l.gravity = Gravity.CENTER;
					l.leftMargin = 10;
					l.rightMargin = 20;
					im.setLayoutParams(l);
					final Bitmap mask = BitmapFactory.decodeResource(
							getResources(), ArrayListMask[j]);

					final Bitmap m = Bitmap.createScaledBitmap(mask,
							ivPhotoImages.getWidth(),
							ivPhotoImages.getHeight(), false);
					im.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Bitmap result = Bitmap.createBitmap(
									ivPhotoImages.getWidth(),
									ivPhotoImages.getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas mCanvas = new Canvas(result);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

							paint.setXfermode(new PorterDuffXfermode(
									PorterDuff.Mode.DST_IN));
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(5);
							paint.setAntiAlias(true);
							paint.setDither(true);
							paint.setColor(Color.WHITE);
							paint.setStyle(Paint.Style.STROKE);
							if (Utils.counter == 1) {
								mCanvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
							} else {
								mCanvas.drawBitmap(resizedBitmap, 0, 0, null);
							}

							mCanvas.drawBitmap(m, 0.0f, 0.0f, paint);

							paint.setColor(Color.WHITE);
							mCanvas.drawColor(Color.WHITE, Mode.MULTIPLY);
							paint.setXfermode(null);
							ivPhotoImages.setImageBitmap(result);

						}
					});

					linearLayoutHori.addView(im);
				}
			}
		});
		btnCrop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resetting the counter makes the mask handlers use resizedBitmap until Utils.counter
				// is set to 1 again.
				Utils.counter = 0;
				// Handles are hidden so the snapshot passed to the crop screen has no sticker
				// controls.
				for (int k = 0; k < Utils.clgstickerviewsList.size(); k++) {
					(Utils.clgstickerviewsList.get(k).singlefview)
							.hidePushView();
				}
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				// The current composite of flEditor is stored in Utils.editorbitmap for
				// PaintAndCropActivity to read.
				Utils.editorbitmap = flEditor.getDrawingCache();
				Intent it_paint_crop = new Intent(getApplicationContext(),
						PaintAndCropActivity.class);

				startActivityForResult(it_paint_crop, REQ_CROP_IMAGE);
				// Passing 0 for both animations switches to the crop screen with no transition.
				overridePendingTransition(0, 0);
			}
		});

	}

	/**
	 * 27 sticker drawables; a thumbnail's id and its captured index both point into this array.
	 */
	int[] ArrayListSticker = { R.drawable.cm_sticker_1, R.drawable.cm_sticker_2,
			R.drawable.cm_sticker_3, R.drawable.cm_sticker_4,
			R.drawable.cm_sticker_5, R.drawable.cm_sticker_6,
			R.drawable.cm_sticker_7, R.drawable.cm_sticker_8,
			R.drawable.cm_sticker_9, R.drawable.cm_sticker_10,
			R.drawable.cm_sticker_11, R.drawable.cm_sticker_12,
			R.drawable.cm_sticker_13, R.drawable.cm_sticker_14,
			R.drawable.cm_sticker_15, R.drawable.cm_sticker_16,
			R.drawable.cm_sticker_17, R.drawable.cm_sticker_18,
			R.drawable.cm_sticker_19, R.drawable.cm_sticker_20,
			R.drawable.cm_sticker_21, R.drawable.cm_sticker_22,
			R.drawable.cm_sticker_23, R.drawable.cm_sticker_24,
			R.drawable.cm_sticker_25, R.drawable.cm_sticker_26,
			R.drawable.cm_sticker_27 };
	/**
	 * 15 mask drawables, used by both the 1000 ms task and btnEditStyle.
	 */
	int[] ArrayListMask = { R.drawable.pixel_1, R.drawable.pixel_2,
			R.drawable.pixel_3, R.drawable.pixel_4, R.drawable.pixel_21,
			R.drawable.pixel_22, R.drawable.pixel_23, R.drawable.pixel_24,
			R.drawable.pixel_28, R.drawable.pixel_29, R.drawable.pixel_30,
			R.drawable.pixel_31, R.drawable.pixel_32, R.drawable.pixel_33,
			R.drawable.pixel_34

	};
	/**
	 * 16 colour drawables, used as both the swatch images and ivPhotoImages' background.
	 */
	int[] ArrayListColor = { R.drawable.color1, R.drawable.color2,
			R.drawable.color3, R.drawable.color4, R.drawable.color5,
			R.drawable.color6, R.drawable.color7, R.drawable.color8,
			R.drawable.color9, R.drawable.color10, R.drawable.color11,
			R.drawable.color12, R.drawable.color13, R.drawable.color14,
			R.drawable.color15, R.drawable.color16

	};

	/**
	 * Name of the temp photo in either the external storage root or the private files directory.
	 */
	private static final String TEMP_PHOTO_FILE_NAME = "temp.jpg";
	ProgressDialog pd;

	/**
	 * Queries only the DATA column and returns its value from the first row; the cursor is closed
	 * before returning.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String filePath = cursor.getString(column_index);
		cursor.close();
		return filePath;
	}

	/**
	 * Scales Utils.Cropbitmap to fit inside flEditor while keeping its aspect ratio, with bilinear
	 * filtering on.
	 */
	public Bitmap bitmapResize() {
		// Fit the cropped bitmap inside the editor frame, keeping its aspect ratio
		int layoutwidth = flEditor.getWidth();
		int layoutheight = flEditor.getHeight();
		int imagewidth = Utils.Cropbitmap.getWidth();
		int imageheight = Utils.Cropbitmap.getHeight();
		// Both branches overwrite these starting values.
		int newwidth = 1;
		int newheight = 0;
		// Landscape or square images fill the width first: for a 4000x3000 image in a 1080x1200
		// frame, 1080 wide gives 1080*3000/4000 = 810 high, which fits.
		if (imagewidth >= imageheight) {
			newwidth = layoutwidth;
			newheight = (newwidth * imageheight) / imagewidth;
			// If the height then overflows, it is clamped: for a 1000x1000 image in a 1080x900
			// frame, 1080x1080 becomes 900*1080/1080 = 900 wide and 900 high.
			if (newheight > layoutheight) {
				newwidth = (layoutheight * newwidth) / newheight;
				newheight = layoutheight;
			}
		} else {
			// Portrait images fill the height first: for 3000x4000 in 1080x1200, the width is
			// 1200*3000/4000 = 900. If the width overflows, it is clamped to the frame and the
			// height is scaled down; integer division truncates.
			newheight = layoutheight;
			newwidth = (newheight * imagewidth) / imageheight;
			if (newwidth > layoutwidth) {
				newheight = (newheight * layoutwidth) / newwidth;
				newwidth = layoutwidth;
			}
		}

		return Bitmap.createScaledBitmap(Utils.Cropbitmap, newwidth,
				newheight, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful crop result is shown, taken from Utils.tempbitmap without refitting;
		// later mask taps draw it only if Utils.counter is 1.
		if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {

			ivPhotoImages.setImageBitmap(Utils.tempbitmap);
		}

	}
}
