/*
 * Drives the photo editor under Robolectric and checks how stickers behave. Before each test, the
 * editor is opened from the camera and the sticker strip is opened. Tapping the strip's first two
 * entries then adds two stickers. The tests touch each sticker's picture, delete handle and rotate
 * handle. They check positions, visibility and rotation, and the selection state kept in static
 * fields of Utils.
 */
package com.melbera.melbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmebex.stickers.ClgSingleFingerView;
import com.telmebex.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
	/**
	 * Child indexes inside a sticker's first child, the group that holds its picture and its two
	 * handles; part() looks them up with these.
	 */
	private static final int IMAGE = 0, DELETE = 1, ROTATE = 2;

	private EditorActivity editor;
	private ViewGroup flEditor, strip;

	@Before
	public void addTwoStickers() throws Exception {
		editor = EditorFlow.openFromCamera();
		flEditor = (ViewGroup) editor.findViewById(R.id.flEditor);
		strip = (ViewGroup) editor.findViewById(R.id.LinearSticker);
		editor.findViewById(R.id.btnStickr).performClick();
		// The strip must hold its 27 entries before the first two are tapped; each tap adds one
		// sticker, so sticker(1) is the newest.
		assertEquals(27, strip.getChildCount());
		strip.getChildAt(0).performClick();
		strip.getChildAt(1).performClick();
		EditorFlow.idle(0);
	}

	private ClgSingleFingerView sticker(int n) {
		// Stickers follow the two children flEditor already holds, so sticker n is child 2 + n,
		// the same index it has in Utils.clgstickerviewsList.
		return (ClgSingleFingerView) flEditor.getChildAt(2 + n);
	}

	private static View part(ClgSingleFingerView sticker, int which) {
		return ((ViewGroup) sticker.getChildAt(0)).getChildAt(which);
	}

	/**
	 * Reads the middle pixel of an ImageView's bitmap; equal colours for a strip entry and a
	 * sticker show that the sticker uses that entry's picture. The drawable must be a
	 * BitmapDrawable, or the cast fails.
	 */
	private static int centreColour(View view) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void addedStickersShowTheirImagesAndOnlyTheNewestHandles() {
		assertEquals(4, flEditor.getChildCount());
		assertEquals(2, Utils.clgstickerviewsList.size());
		for (int n = 0; n < 2; n++) {
			assertEquals(centreColour(strip.getChildAt(n)), centreColour(part(sticker(n), IMAGE)));
			// After setup only the newest sticker, index 1, shows its handles.
			assertEquals(n == 1, part(sticker(n), ROTATE).isShown());
			assertEquals(n == 1, part(sticker(n), DELETE).isShown());
		}
	}

	@Test
	public void touchSelectsAStickerAndMoveDragsItWithItsHandles() {
		ClgSingleFingerView top = sticker(1);
		// Positions are recorded before the drag so the 80 by 90 move can be checked as an exact
		// offset on the picture and on both handles.
		int[] before = { part(top, IMAGE).getLeft(), part(top, ROTATE).getLeft(), part(top, DELETE).getTop() };
		float[] at = EditorFlow.onScreen(part(top, IMAGE), 0.5f, 0.5f);
		EditorFlow.touch(editor, MotionEvent.ACTION_DOWN, at);
		EditorFlow.touch(editor, MotionEvent.ACTION_MOVE, new float[] { at[0] + 80, at[1] + 90 });
		assertEquals(before[0] + 80, part(top, IMAGE).getLeft());
		assertEquals(before[1] + 80, part(top, ROTATE).getLeft());
		assertEquals(before[2] + 90, part(top, DELETE).getTop());
		assertEquals(1, Utils.selectedPos);

		// The sticker below is uncovered now: a touch on it selects it instead.
		EditorFlow.touch(editor, MotionEvent.ACTION_UP, at);
		// The point at 0.2, 0.2 lies toward the lower sticker's upper left, away from where the
		// top sticker went after moving down and right.
		EditorFlow.touch(editor, MotionEvent.ACTION_DOWN, EditorFlow.onScreen(part(sticker(0), IMAGE), 0.2f, 0.2f));
		assertEquals(0, Utils.selectedPos);
		// Selecting a sticker leaves the selected text empty.
		assertEquals("", Utils.selectedText);
		assertEquals(true, part(sticker(0), ROTATE).isShown());
		assertEquals(false, part(top, ROTATE).isShown());
	}

	@Test
	public void rotateHandleTurnsTheImageByTheSweptAngle() {
		View image = part(sticker(1), IMAGE);
		float[] centre = EditorFlow.onScreen(image, 0.5f, 0.5f);
		float[] handle = EditorFlow.onScreen(part(sticker(1), ROTATE), 0.5f, 0.5f);
		EditorFlow.touch(editor, MotionEvent.ACTION_DOWN, handle);
		// From the lower right of the centre to its lower left: a quarter turn clockwise.
		EditorFlow.touch(editor, MotionEvent.ACTION_MOVE, new float[] { 2 * centre[0] - handle[0], handle[1] });
		assertEquals(90f, image.getRotation(), 0.5f);
		// The other sticker stays at 0, so only the touched sticker turns.
		assertEquals(0f, part(sticker(0), IMAGE).getRotation(), 0f);
	}

	@Test
	public void deleteHandleRemovesOnlyThatSticker() {
		ClgSingleFingerView first = sticker(0);
		float[] at = EditorFlow.onScreen(part(sticker(1), DELETE), 0.5f, 0.5f);
		EditorFlow.touch(editor, MotionEvent.ACTION_DOWN, at);
		// A down and an up on the same point make a tap on the delete handle.
		EditorFlow.touch(editor, MotionEvent.ACTION_UP, at);
		assertEquals(3, flEditor.getChildCount());
		// The remaining sticker keeps both its object and its index, and the deleted sticker's
		// entry leaves the list too.
		assertSame(first, sticker(0));
		assertEquals(1, Utils.clgstickerviewsList.size());
		assertSame(first, Utils.clgstickerviewsList.get(0).singlefview);
	}
}
