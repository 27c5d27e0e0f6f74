/*
 * Shows a bitmap at the view's top-left without scaling, with a red 5-pixel stroke over it that
 * follows the finger. A touch-down starts a new outline at the finger, each move adds a straight
 * segment, and every event repaints. The Path is one object for the view's whole life, so a caller
 * holding getPath's result also sees later traces.
 */
package com.melbera.melbera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's view: the picture at its own size, and the outline that the finger traces
 * over it.
 */
public class DrawWithUndoRedoView extends View {

	private Bitmap bitmap;
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawWithUndoRedoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.RED);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/** The traced outline, in the picture's coordinates; empty until the finger draws. */
	public Path getPath() {
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw uses the bitmap field with no null check, so setBitmap has to be called before
		// the view is first drawn.
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new trace replaces the earlier outline.
			path.reset();
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			break;
		}
		// Returning true on ACTION_DOWN keeps the following moves coming to this view; ACTION_UP
		// and other actions only repaint.
		invalidate();
		return true;
	}
}
