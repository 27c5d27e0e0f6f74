/*
 * Shows a copy of Utils.editorbitmap in the tracing view. Tapping done masks that copy to the
 * traced outline, stores the result in Utils.tempbitmap, sets Utils.counter to 1 and finishes with
 * RESULT_OK. Leaving by Back sets no result and leaves Utils untouched.
 */
package com.melbera.melbera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.telmebex.util.Utils;

/**
 * Crops the editor's picture to the outline traced over it, and hands the result back through
 * Utils.tempbitmap.
 */
public class PaintAndCropActivity extends Activity {

	Bitmap picture;
	DrawWithUndoRedoView dv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint_and_crop);
		// Utils.editorbitmap is the editor's drawing cache, which the editor destroys on its next
		// capture, so the picture is copied first.
		picture = Utils.editorbitmap.copy(Bitmap.Config.ARGB_8888, false);
		dv = (DrawWithUndoRedoView) findViewById(R.id.drawView);
		dv.setBitmap(picture);
		findViewById(R.id.btnCropDone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty path would give a fully transparent picture, so the tap is ignored and
				// the screen stays open.
				if (dv.getPath().isEmpty()) {
					return;
				}
				// The result has the picture's size, so outline coordinates map one to one onto
				// its pixels; everything outside the filled path keeps alpha 0.
				Bitmap result = Bitmap.createBitmap(picture.getWidth(),
						picture.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The filled outline closes itself; SRC_IN keeps the picture only inside it.
				canvas.drawPath(dv.getPath(), paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(picture, 0, 0, paint);
				Utils.tempbitmap = result;
				Utils.counter = 1;
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
