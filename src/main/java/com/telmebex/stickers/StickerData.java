/*
 * Pairs a sticker view with its integer position; both fields are public and mutable.
 */
package com.telmebex.stickers;

public class StickerData {
    public ClgSingleFingerView singlefview;
    public int pos;

    public StickerData() {

    }

    public StickerData(ClgSingleFingerView sfv, int pos) {
        this.singlefview = sfv;
        this.pos = pos;
    }
}
