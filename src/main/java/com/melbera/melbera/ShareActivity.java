/*
 * Decodes the file named by the "ImagePath" extra into the preview. The share button sends a file
 * Uri of that same path, as an image/jpeg stream, through the system chooser.
 */
package com.melbera.melbera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture and shares its file.
 */
public class ShareActivity extends Activity {

	ImageView ivShareImage;
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		imagePath = getIntent().getStringExtra("ImagePath");
		ivShareImage = (ImageView) findViewById(R.id.ivShareImage);
		ivShareImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// The stream is the saved file itself, not the decoded preview, so what is shared
				// is exactly what was written.
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(imagePath)));
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
