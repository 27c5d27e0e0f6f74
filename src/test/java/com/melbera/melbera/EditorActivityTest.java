/*
 * Tests the way from the launcher into the editor and its first tools, under Robolectric with
 * native graphics so pixels can be read. Photos come from the gallery through a fake media store,
 * or from the camera through EditorFlow. The tests check that the shown bitmap fits the free area
 * with the photo's aspect ratio and is turned upright by EXIF. They check that a new photo clears
 * an old crop and stickers, and that a cancelled pick starts nothing. They also check that masks
 * and colours draw as expected and that Back finishes the editor.
 */
package com.melbera.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.telmebex.stickers.StickerData;
import com.telmebex.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

	/** The photo fills the free space on one side, inside it on the other, with its aspect ratio. */
	private static void assertFitted(EditorActivity editor, int photoWidth, int photoHeight) {
		View free = editor.findViewById(R.id.ll_container);
		Bitmap shown = EditorFlow.shown(editor);
		// Both sides must lie within the area and at least one must equal it; a 400×200 photo in a
		// 300×400 area must show as 300×150.
		assertTrue(shown.getWidth() <= free.getWidth() && shown.getHeight() <= free.getHeight());
		assertTrue(shown.getWidth() == free.getWidth() || shown.getHeight() == free.getHeight());
		// Ratios are compared within 0.02 to allow for rounding to whole pixels.
		assertEquals((float) photoWidth / photoHeight, (float) shown.getWidth() / shown.getHeight(), 0.02f);
	}

	@Test
	public void galleryPhotoOpensFittedInTheEditor() throws Exception {
		Uri picked = EditorFlow.installMediaStore().add(EditorFlow.writePhoto(
				new File(Environment.getExternalStorageDirectory(), "wide.jpg"), 400, 200, 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, Utils.selectedImageUri);
		assertFitted(EditorFlow.startNext(main, EditorActivity.class), 400, 200);
	}

	@Test
	public void cameraPhotoWithExifRotationOpensUpright() throws Exception {
		// A 400×200 file tagged ROTATE_90 must show as 200×400.
		EditorActivity editor = EditorFlow.openFromCamera(400, 200, ExifInterface.ORIENTATION_ROTATE_90);
		assertNull(Utils.selectedImageUri);
		assertFitted(editor, 200, 400);
	}

	@Test
	public void newPhotoStartsAFreshEdit() throws Exception {
		Utils.counter = 1;
		Utils.clgstickerviewsList.add(new StickerData());
		EditorFlow.openFromCamera();
		assertEquals(0, Utils.counter);
		assertTrue(Utils.clgstickerviewsList.isEmpty());
	}

	@Test
	public void cancelledPickOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// The next started intent still being the pick means no editor was started after the
		// cancel.
		assertEquals(pick, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void maskLeavesThePhotoTransparentOutsideItsShape() throws Exception {
		EditorActivity editor = EditorFlow.openFromCamera();
		LinearLayout masks = (LinearLayout) editor.findViewById(R.id.linearLayoutHori);
		// The count is the same before and after the style button, so showing the list again adds
		// no duplicates.
		assertEquals(15, masks.getChildCount());
		editor.findViewById(R.id.btnEditStyle).performClick();
		assertEquals(15, masks.getChildCount());

		masks.getChildAt(0).performClick();
		Bitmap masked = EditorFlow.shown(editor);
		// The corner pixel must be clear and the centre must keep the photo's colour.
		assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
		EditorFlow.assertNear(EditorFlow.PHOTO_COLOR, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));
	}

	@Test
	public void colourShowsBehindTheMaskedPhoto() throws Exception {
		EditorActivity editor = EditorFlow.openFromCamera();
		((LinearLayout) editor.findViewById(R.id.linearLayoutHori)).getChildAt(0).performClick();
		editor.findViewById(R.id.btnEditColor).performClick();
		LinearLayout colours = (LinearLayout) editor.findViewById(R.id.linearLayoutcolor);
		assertEquals(16, colours.getChildCount());

		colours.getChildAt(3).performClick();
		Bitmap screen = EditorFlow.drawn(editor.findViewById(R.id.ivPhotoImage));
		// The chosen colour's own top-left pixel must show at the view's corner, where the masked
		// photo is transparent.
		assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.color4).getPixel(0, 0),
				screen.getPixel(2, 2));
		EditorFlow.assertNear(EditorFlow.PHOTO_COLOR, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
	}

	@Test
	public void backClosesTheEditor() throws Exception {
		EditorActivity editor = EditorFlow.openFromCamera();
		editor.findViewById(R.id.imageViewBack).performClick();
		assertTrue(editor.isFinishing());
	}
}
