/*
 * Holds a position and text that are fixed in the constructor; nothing here updates pos if the
 * list later changes.
 */
package com.telmebex.stickers;

/**
 * The tag of a sticker view: its position in Utils.clgstickerviewsList and its text.
 */
public class ClgTagView {
    private final int pos;
    private final String text;

    public ClgTagView(int pos, String text) {
        this.pos = pos;
        this.text = text;
    }

    public int getPos() {
        return pos;
    }

    public String getText() {
        return text;
    }
}
