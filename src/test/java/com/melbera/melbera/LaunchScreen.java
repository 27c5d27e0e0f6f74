/*
 * Asks the package manager for this app's launch intent and builds the activity it names through
 * setup. It then draws the whole decor view with native graphics and writes it to a PNG file.
 */
package com.melbera.melbera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the manifest's launcher activity in Robolectric and writes
 * its screen to target/screen.png. Outside the default test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		View screen = activity.getWindow().getDecorView();
		// The path is relative to the working directory, and FileOutputStream needs the target
		// directory to exist already.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		EditorFlow.drawn(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Launched " + launch.getComponent().getClassName() + "; its screen is in target/screen.png");
	}
}
