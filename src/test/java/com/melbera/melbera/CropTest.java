/*
 * Robolectric tests of the crop round trip. Each test opens the editor on a camera photo, taps
 * Crop and starts the crop screen. A helper traces a square and feeds the crop screen's result
 * back to the editor. The tests check that the cropped picture keeps its width, its colour inside
 * the square and transparency outside it, and that a later mask works on the cropped picture. They
 * also check that an empty outline or Back changes nothing.
 */
package com.melbera.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmebex.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
	private EditorActivity editor;
	private ImageView photo;
	private PaintAndCropActivity crop;

	@Before
	public void openCropScreen() throws Exception {
		editor = EditorFlow.openFromCamera();
		photo = (ImageView) editor.findViewById(R.id.ivPhotoImage);
		editor.findViewById(R.id.btnCrop).performClick();
		crop = EditorFlow.startNext(editor, PaintAndCropActivity.class);
	}

	/** Hands the crop screen's result back to the editor, as Android does when it closes. */
	private void returnToEditor() {
		// Delivers the crop screen's result code and intent for the intent the editor started it
		// with; after Back the code is the activity's default, RESULT_CANCELED.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** Traces the square from a quarter to three quarters of the picture, and taps Crop. */
	private void traceSquareAndCrop() {
		View view = crop.findViewById(R.id.drawView);
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Events 0 to 3 are a DOWN and three MOVEs through the corners. The fifth is an UP at the
		// first corner, which the view doesn't add to the path; the fill closes the square anyway.
		float[][] corners = { { .25f, .25f }, { .75f, .25f }, { .75f, .75f }, { .25f, .75f } };
		for (int i = 0; i < 5; i++) {
			EditorFlow.touch(crop, i == 0 ? MotionEvent.ACTION_DOWN : i < 4 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, new float[] { at[0] + corners[i % 4][0] * photo.getWidth(),
					at[1] + corners[i % 4][1] * photo.getHeight() });
		}
		crop.findViewById(R.id.btnCropDone).performClick();
		returnToEditor();
	}

	@Test
	public void cropKeepsThePictureInsideTheTracedOutline() {
		traceSquareAndCrop();
		Bitmap cropped = EditorFlow.shown(editor);
		assertEquals(photo.getWidth(), cropped.getWidth());
		EditorFlow.assertNear(EditorFlow.PHOTO_COLOR, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
		// A tenth of the width is left of the square, which starts at a quarter, so this pixel
		// must be clear.
		assertEquals(0, Color.alpha(cropped.getPixel(cropped.getWidth() / 10, cropped.getHeight() / 2)));
	}

	@Test
	public void maskAfterCropAppliesToTheCroppedPicture() {
		traceSquareAndCrop();
		((LinearLayout) editor.findViewById(R.id.linearLayoutHori)).getChildAt(0).performClick();
		Bitmap masked = EditorFlow.shown(editor);
		EditorFlow.assertNear(EditorFlow.PHOTO_COLOR, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));
		// Inside the circular mask but outside the cropped square.
		assertEquals(0, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 6)));
	}

	@Test
	public void cropWithoutOutlineOrBackLeavesThePicture() {
		Drawable before = photo.getDrawable();
		crop.findViewById(R.id.btnCropDone).performClick();
		// An empty outline leaves the crop screen open, so the Back that follows is what closes
		// it.
		assertFalse(crop.isFinishing());
		crop.onBackPressed();
		returnToEditor();
		assertSame(before, photo.getDrawable());
		assertEquals(0, Utils.counter);
	}
}
