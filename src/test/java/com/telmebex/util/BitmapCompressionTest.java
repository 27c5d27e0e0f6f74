/*
 * Checks BitmapCompression in two ways. calculateInSampleSize picks a power-of-two sampling factor
 * from a bitmap's outWidth and outHeight and a requested size. decodeFile reads a file scaled by
 * such a factor, or gives null when the file holds no picture. Input files go into a JUnit
 * TemporaryFolder, which is removed after each test.
 */
package com.telmebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCompressionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingBothSidesAtLeastRequested() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4 would leave the height at 750.
        assertEquals(2, BitmapCompression.calculateInSampleSize(options, 1000, 1000));
        // 500 by 300 gives 8: 4000 / 8 = 500 and 3000 / 8 = 375 both stay at least as large as
        // requested, while 16 would leave the width at 250.
        assertEquals(8, BitmapCompression.calculateInSampleSize(options, 500, 300));
        // A requested width above the 4000 source width rules out any sampling, so the factor
        // stays 1.
        assertEquals(1, BitmapCompression.calculateInSampleSize(options, 5000, 100));
    }

    @Test
    public void decodeFileSamplesToTheRequestedHeightAndWidthOrGivesNull() throws Exception {
        File photo = folder.newFile("photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The second argument is the height and the third the width. The 800 by 400 picture
        // sampled by 4 becomes 200 by 100, while 8 would give 100 by 50.
        Bitmap decoded = BitmapCompression.decodeFile(photo, 100, 200);
        assertEquals(200, decoded.getWidth());
        assertEquals(100, decoded.getHeight());

        File text = folder.newFile("notes.jpg");
        Files.write(text.toPath(), "not a picture".getBytes());
        // Plain text bytes do not decode, and decodeFile returns null rather than throwing.
        assertNull(BitmapCompression.decodeFile(text, 100, 200));
    }
}
