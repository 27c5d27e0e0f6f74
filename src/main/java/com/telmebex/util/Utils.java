/*
 * Static fields that carry the photo, the crop result and the sticker list from one activity to
 * the next; they last as long as the process.
 */
package com.telmebex.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.telmebex.stickers.StickerData;

import java.util.ArrayList;

/**
 * State shared between the launcher, the editor, its stickers and the crop screen.
 */
public class Utils {
    /** The editor's stickers, in the order they were added. */
    public static ArrayList<StickerData> clgstickerviewsList = new ArrayList<StickerData>();
    /** Position and text from the tag of the sticker touched last. */
    public static int selectedPos;
    public static String selectedText;
    /** The gallery photo to edit; null means the camera's temp.jpg. */
    public static Uri selectedImageUri;
    /** The crop screen's result; the editor's masks draw it while counter is 1. */
    public static Bitmap tempbitmap;
    /**
     * 0 means no crop. MainActivity sets it to 0 for each new photo, and the crop screen sets it
     * to 1 only on a successful crop.
     */
    public static int counter;
    /** The editor's picture handed to the crop screen. */
    public static Bitmap editorbitmap;
    /** The photo as decoded, which the editor fits into its frame. */
    public static Bitmap Cropbitmap;
}
