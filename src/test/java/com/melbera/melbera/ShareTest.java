/*
 * Tests saving and sharing. Setup opens the editor on a camera photo, adds the first sticker and
 * taps Save, then starts ShareActivity from the editor's launch and reads the saved path from its
 * extra. One test checks the saved file's folder, size and sticker pixel, and that the handles
 * aren't drawn. The other checks the preview and the chooser's send intent.
 */
package com.melbera.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	private View flEditor, sticker;
	private ShareActivity share;
	private File saved;

	@Before
	public void saveAPhotoWithASticker() throws Exception {
		EditorActivity editor = EditorFlow.openFromCamera();
		editor.findViewById(R.id.btnStickr).performClick();
		((ViewGroup) editor.findViewById(R.id.LinearSticker)).getChildAt(0).performClick();
		// Runs posted work so the new sticker is laid out before its position is read.
		EditorFlow.idle(0);
		flEditor = editor.findViewById(R.id.flEditor);
		// Goes three levels down from flEditor. The last two steps match ClgSingleFingerView's
		// layout, whose inner frame holds the image as its first child.
		sticker = ((ViewGroup) ((ViewGroup) ((ViewGroup) flEditor).getChildAt(2)).getChildAt(0)).getChildAt(0);
		editor.findViewById(R.id.imageViewSave).performClick();
		share = EditorFlow.startNext(editor, ShareActivity.class);
		saved = new File(share.getIntent().getStringExtra("ImagePath"));
	}

	@Test
	public void saveWritesThePictureWithItsStickerAndNoHandles() {
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Melbera"), saved.getParentFile());
		assertTrue(share.getIntent().getBooleanExtra("frommain", false));
		Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
		assertEquals(flEditor.getWidth(), picture.getWidth());
		assertEquals(flEditor.getHeight(), picture.getHeight());
		// The sticker drawable's own pixel at (64, 64) must appear in the saved picture at the
		// sticker image's centre.
		EditorFlow.assertNear(BitmapFactory.decodeResource(share.getResources(), R.drawable.cm_sticker_1).getPixel(64, 64),
				picture.getPixel(sticker.getLeft() + sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() / 2));
		// Where the hidden delete handle sits, over the sticker's transparent corner.
		EditorFlow.assertNear(EditorFlow.PHOTO_COLOR, picture.getPixel(5, 5));
	}

	@Test
	public void shareSendsTheSavedFileThroughAChooser() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivShareImage)).getDrawable()).getBitmap();
		assertEquals(flEditor.getWidth(), shown.getWidth());
		share.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
