/*
 * Draws the settings activity's decor view into a bitmap of the same size and saves it as a PNG.
 * Robolectric's native graphics mode makes real pixels get drawn.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the settings screen under Robolectric and writes a picture of it to target/settings.png:
 * mvn -B test -Dtest=SettingsScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenshot {

	@Test
	public void run() throws Exception {
		View screen = Robolectric.buildActivity(MyPreferencesActivity.class).setup().visible().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// for the stream to open.
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			// The quality value 100 has no effect for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/settings.png");
	}
}
