/*
 * Drags a sticker view together with its two companion controls by the same finger displacement.
 * On ACTION_DOWN it hides the controls of every sticker in the shared list, records the touched
 * sticker's position and text in Utils, shows this sticker's two controls, and snapshots the raw
 * touch point and the starting margins of all three views. On ACTION_MOVE it adds the total
 * displacement since that snapshot to each saved margin. ACTION_MOVE therefore depends on an
 * earlier ACTION_DOWN having filled pushPoint and the layout params.
 */
package com.telmebex.stickers;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telmebex.util.Utils;

class ClgViewOnTouchListener implements View.OnTouchListener {
    private View mPushView;
    private View mPushDelete;
    Point pushPoint;
    FrameLayout.LayoutParams pushBtnLP;
    FrameLayout.LayoutParams pushDELETELP;
    FrameLayout.LayoutParams viewLP;

    int lastPushBtnLeft;
    int lastPushBtnTop;
    int lastpushbtnBottom;
    int lastPushDeleteLeft;
    int lastPushDeleteTop;
    int lastpushDeleteBottom;
    int lastImgLeft;
    int lastImgTop;
    int lastImgBottom;

    ClgViewOnTouchListener(View rotate, View delete) {
        this.mPushView = rotate;
        this.mPushDelete = delete;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index, so secondary-finger events become ACTION_POINTER_* and
        // match none of these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clears every sticker's controls first, so only this sticker's controls are
                // visible after the two setVisibility calls below.
                for(int i=0;i<Utils.clgstickerviewsList.size();i++){
                    Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
                }
                // Assumes the view's grandparent is a ClgSingleFingerView tagged with a
                // ClgTagView; any other layout throws ClassCastException.
                ClgTagView tag = (ClgTagView) ((ClgSingleFingerView) v.getParent().getParent()).getTag();
                Utils.selectedPos = tag.getPos();
                Utils.selectedText = tag.getText();
                mPushView.setVisibility(View.VISIBLE);
                mPushDelete.setVisibility(View.VISIBLE);

                // when one of them is null, all are null

                if (viewLP == null) {
                    viewLP = (FrameLayout.LayoutParams) v.getLayoutParams();
                }
                if (pushBtnLP == null) {
                    pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                    pushDELETELP = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();
                }
                // Raw screen coordinates stay stable while the view itself moves, unlike
                // view-relative ones.
                pushPoint = getRawPoint(event);

                // Moves add to these fixed starting values rather than accumulating, e.g. left 100
                // and a finger going from x 200 to 230 gives left 130.
                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;
                lastImgBottom = viewLP.bottomMargin;

                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;
                lastpushbtnBottom = pushBtnLP.bottomMargin;

                lastPushDeleteLeft = pushDELETELP.leftMargin;
                lastPushDeleteTop = pushDELETELP.topMargin;
                lastpushDeleteBottom = pushDELETELP.bottomMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                Point newPoint = getRawPoint(event);
                float moveX = newPoint.x - pushPoint.x;
                float moveY = newPoint.y - pushPoint.y;

                viewLP.leftMargin = (int) (lastImgLeft + moveX);
                viewLP.topMargin = (int) (lastImgTop + moveY);
                viewLP.bottomMargin = (int) (lastImgBottom + moveY);


                v.setLayoutParams(viewLP);
                pushBtnLP.leftMargin = (int) (lastPushBtnLeft + moveX);
                pushBtnLP.topMargin = (int) (lastPushBtnTop + moveY);
                pushBtnLP.bottomMargin = (int) (lastpushbtnBottom + moveY);

                mPushView.setLayoutParams(pushBtnLP);

                pushDELETELP.leftMargin = (int) (lastPushDeleteLeft + moveX);
                pushDELETELP.topMargin = (int) (lastPushDeleteTop + moveY);
                pushDELETELP.bottomMargin = (int) (lastpushDeleteBottom + moveY);

                mPushDelete.setLayoutParams(pushDELETELP);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    private Point getRawPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }
}
