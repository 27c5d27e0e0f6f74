/*
 * Starts the system picker or the camera. On a successful result it records where the photo is in
 * Utils, resets the edit state and opens EditorActivity. A gallery result keeps the returned Uri.
 * A camera result leaves the Uri null, so the editor reads temp.jpg, the file named at click time.
 * A cancelled or failed result opens nothing.
 */
package com.melbera.melbera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.telmebex.util.Utils;

import java.io.File;

/**
 * The launcher: picks a photo from the gallery or takes one with the camera, then opens the
 * editor on it.
 */
public class MainActivity extends Activity {

	/**
	 * These codes only tell the two results apart in onActivityResult; any successful result whose
	 * code isn't REQ_GALLERY is handled as a camera one.
	 */
	private static final int REQ_GALLERY = 1;
	private static final int REQ_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnGallery).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
			}
		});
		findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same temp.jpg that EditorActivity reads when no gallery Uri is set.
				File temp;
				// Uses external storage when it is mounted and the app's files directory
				// otherwise; the camera writes to whichever file Uri is passed here.
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					temp = new File(Environment.getExternalStorageDirectory(),
							"temp.jpg");
				} else {
					temp = new File(getFilesDir(), "temp.jpg");
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
				startActivityForResult(intent, REQ_CAMERA);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Utils.selectedImageUri = requestCode == REQ_GALLERY ? data.getData()
				: null;
		// A new photo starts a fresh edit: no crop and no earlier stickers.
		Utils.counter = 0;
		Utils.clgstickerviewsList.clear();
		startActivity(new Intent(this, EditorActivity.class));
	}
}
