/*
 * Plays the user's side of the app under Robolectric. It installs a fake media store, writes
 * solid-colour JPEG photos with an EXIF orientation, and drives the launcher's camera flow. It
 * starts whatever activity was launched last and advances the main looper past the editor's
 * delayed work. It also reads the editor's shown bitmap, draws views to bitmaps, compares colours
 * per channel with JPEG slack, and sends single-pointer touches at screen coordinates.
 */
package com.melbera.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: the launcher, the editor's timed tasks, and finger touches. */
final class EditorFlow {
	/**
	 * Every written photo is filled with this colour, so any pixel inside the photo should be near
	 * it.
	 */
	static final int PHOTO_COLOR = Color.rgb(20, 40, 200);

	/** The media store: it scans a camera's file output, as Android does, and gives a scanned Uri's path. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * A Uri's id is an index into this list: the first file added gets 0, the next 1, so
		 * file(uri) reverses add. Adding the same file twice gives two ids.
		 */
		private final List<File> files = new ArrayList<File>();

		Uri add(File file) {
			files.add(file);
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
		}

		File file(Uri uri) {
			return files.get((int) ContentUris.parseId(uri));
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Takes arg as a file path, registers it and returns its content Uri under
			// EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row with only the DATA column, the file's path, whatever projection,
			// selection or order is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getAbsolutePath() });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	static MediaStoreProvider installMediaStore() {
		// Registered under the media store's authority, so MediaStore Uris resolve to this
		// provider for the test's duration.
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	static File writePhoto(File file, int width, int height, int exifOrientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PHOTO_COLOR);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		// The tag is set after the JPEG is written, and saveAttributes rewrites the file with it.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + exifOrientation);
		exif.saveAttributes();
		return file;
	}

	/** Takes a photo with the launcher's Camera button and opens the editor on it. */
	static EditorActivity openFromCamera(int width, int height, int exifOrientation) throws Exception {
		MediaStoreProvider media = installMediaStore();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnCamera).performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The photo is written before the OK result is delivered, so the editor finds it when it
		// starts.
		writePhoto(media.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), width, height,
				exifOrientation);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		return startNext(main, EditorActivity.class);
	}

	static EditorActivity openFromCamera() throws Exception {
		// The default is a 300×300 square with normal orientation, so no rotation applies.
		return openFromCamera(300, 300, ExifInterface.ORIENTATION_NORMAL);
	}

	/** Starts the activity that the given one launched last, and runs past the editor's 1000 ms task. */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// Consumes the next started intent, checks its target class, then builds the activity from
		// that intent through create, start and resume. The 1100 ms idle steps 100 ms past the
		// editor's 1000 ms delay.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle(1100);
		return activity;
	}

	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The bitmap that the editor's photo view shows. */
	static Bitmap shown(EditorActivity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivPhotoImage)).getDrawable()).getBitmap();
	}

	/** What the view shows, drawn as the screen draws it. */
	static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Colours equal but for JPEG's small errors. */
	static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Compares each byte in turn: blue, green, red, then alpha. With an expected 200, an
			// actual 190 passes (difference 10, below 12) and 212 fails. The failure message is
			// the actual colour in hex.
			assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) < 12);
		}
	}

	/** A finger event at screen coordinates, dispatched through the activity's window. */
	static void touch(Activity activity, int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		// One pointer with meta state 0, and down time equal to event time. idle(0) then runs work
		// posted for now, such as redraws.
		MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle(0);
	}

	/** The screen coordinates of a point of the view, in fractions of its size. */
	static float[] onScreen(View view, float fx, float fy) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// A view at 100,50 sized 200×100 gives (150, 100) for fractions 0.25 and 0.5.
		return new float[] { location[0] + view.getWidth() * fx, location[1] + view.getHeight() * fy };
	}
}
