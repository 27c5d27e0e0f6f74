/*
 * Builds a sticker in code from an inner frame holding the image, a delete handle and a rotate
 * handle. The image is inset by half a handle, so the handles overhang its corners. Dragging the
 * image is left to ClgViewOnTouchListener, which is given both handles. Dragging the rotate handle
 * turns only the image about its centre. Tapping delete removes this view from its parent and its
 * entry from Utils.clgstickerviewsList. Hidden handles stay INVISIBLE, so they keep their layout
 * space.
 */
package com.telmebex.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbera.melbera.R;
import com.telmebex.util.Utils;

/**
 * One sticker: its image and the delete and rotate handles at the image's top-left and
 * bottom-right corners, all three in one FrameLayout that ClgViewOnTouchListener moves them in.
 */
public class ClgSingleFingerView extends FrameLayout {
    /**
     * Sizes in dp are multiplied by the density. At density 2 the image is 240 px and a handle 80
     * px, so the image spans 40 to 280. The delete handle spans 0 to 80, centred on the image's
     * top-left at 40. The rotate handle spans 240 to 320, centred on its bottom-right at 280.
     */
    private static final int IMAGE_SIZE_DP = 120;
    private static final int HANDLE_SIZE_DP = 40;

    private final ImageView mView;
    private final ImageView mPushView;
    private final ImageView mPushDelete;

    public ClgSingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int image = (int) (IMAGE_SIZE_DP * density);
        int handle = (int) (HANDLE_SIZE_DP * density);
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mView = new ImageView(context);
        frame.addView(mView, placed(image, handle / 2));
        mPushDelete = new ImageView(context);
        mPushDelete.setImageResource(R.drawable.sticker_delete);
        frame.addView(mPushDelete, placed(handle, 0));
        mPushView = new ImageView(context);
        mPushView.setImageResource(R.drawable.sticker_rotate);
        frame.addView(mPushView, placed(handle, image));

        mView.setClickable(true);
        mView.setOnTouchListener(new ClgViewOnTouchListener(mPushView, mPushDelete));
        mPushView.setOnTouchListener(new OnTouchListener() {
            // Rotation is relative: the finger's angle and the image's rotation at touch-down are
            // kept, and each move adds the angle turned since. Down at 45° with the image at 10°,
            // then a move to 90°, gives 55°.
            private float startAngle;
            private float startRotation;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float angle = angleAroundImage(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startAngle = angle;
                        startRotation = mView.getRotation();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mView.setRotation(startRotation + angle - startAngle);
                        break;
                }
                return true;
            }
        });
        mPushDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ClgSingleFingerView.this);
                // Matches by identity and removes only the first entry whose singlefview is this
                // view; if no entry matches, the list is unchanged.
                for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
                    if (Utils.clgstickerviewsList.get(i).singlefview == ClgSingleFingerView.this) {
                        Utils.clgstickerviewsList.remove(i);
                        break;
                    }
                }
            }
        });
    }

    private static LayoutParams placed(int size, int margin) {
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = margin;
        lp.topMargin = margin;
        return lp;
    }

    /** The finger's angle in degrees around the image's centre, in screen coordinates. */
    private float angleAroundImage(MotionEvent event) {
        int[] origin = new int[2];
        ((View) mView.getParent()).getLocationOnScreen(origin);
        // getLeft and getTop ignore rotation, and rotation turns about the view's centre, so this
        // centre holds at any angle. atan2 gives −180 to 180 with y pointing down, so angles grow
        // clockwise.
        float cx = origin[0] + mView.getLeft() + mView.getWidth() / 2f;
        float cy = origin[1] + mView.getTop() + mView.getHeight() / 2f;
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - cy, event.getRawX() - cx));
    }

    public void setDrawable(Drawable drawable) {
        mView.setImageDrawable(drawable);
    }

    public void showPushView() {
        mPushView.setVisibility(View.VISIBLE);
        mPushDelete.setVisibility(View.VISIBLE);
    }

    public void hidePushView() {
        mPushView.setVisibility(View.INVISIBLE);
        mPushDelete.setVisibility(View.INVISIBLE);
    }
}
