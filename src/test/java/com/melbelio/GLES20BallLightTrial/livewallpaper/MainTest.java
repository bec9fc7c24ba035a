/*
 * Robolectric tests of Main on a 720x1280 screen. scene runs the setup in this order: screen size,
 * loader thread started and joined, setupObject3Ds, then one drawEveryting. The tests read private
 * fields through WallpaperHost.field. They check which texture each render pass hands to the next,
 * the light position given to the god-rays pass, the colour preferences, and the date arithmetic.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import static com.melbelio.GLES20BallLightTrial.livewallpaper.WallpaperHost.field;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	Main main = new Main(RuntimeEnvironment.getApplication());

	Main scene() throws Exception {
		main.setScreenDimensions(720, 1280);
		main.loadObjects3Ds.start();
		main.loadObjects3Ds.join();
		main.setupObject3Ds();
		main.drawEveryting();
		return main;
	}

	@Test
	public void sceneRendersTheBallThenItsRaysThenBothToTheScreen() throws Exception {
		scene();
		int ballTexture = main.toTextureToGodRays.getTextureID();
		int raysTexture = main.toTextureGodRays.getTextureID();
		assertNotEquals(ballTexture, raysTexture);
		// The ball's render target is the god-rays object's first texture and the rays' target is
		// the screen quad's, so the passes chain ball, rays, screen.
		assertEquals(ballTexture, ((int[]) field(main.godrays, "obj", "textures", "ids"))[0]);
		assertEquals(raysTexture, ((int[]) field(main.quad, "obj", "textures", "ids"))[0]);
		// The light position is the ball's window position over the screen size; for example, x
		// 360 gives 0.5.
		assertEquals(main.win[0] / 720, (Float) field(main.godrays, "lightX"), 1e-6);
		assertEquals(main.win[1] / 1280, (Float) field(main.godrays, "lightY"), 1e-6);

		// rbStaticMove 0 is expected to hold the light at the screen centre, (0.5, 0.5).
		prefs.edit().putInt("rbStaticMove", 0).commit();
		main.drawEveryting();
		assertEquals(0.5f, (Float) field(main.godrays, "lightX"), 0);
		assertEquals(0.5f, (Float) field(main.godrays, "lightY"), 0);
	}

	float[] ballColour() throws Exception {
		main.drawEveryting();
		assertTrue((Boolean) field(main.discoBall, "bStaticColor"));
		return new float[]{(Float) field(main.discoBall, "r"), (Float) field(main.discoBall, "g"), (Float) field(main.discoBall, "b")};
	}

	@Test
	public void colourSettingsTakeEffectAndSomeTexturesForceWhite() throws Exception {
		// Channels of 51, 102 and 255 out of 255 give 0.2, 0.4 and 1.
		prefs.edit().putInt("rbColorMethod", 0).putInt("spTextureSel", 5)
				.putInt("LightColorR", 51).putInt("LightColorG", 102).putInt("LightColorB", 255).commit();
		scene();
		assertArrayEquals(new float[]{0.2f, 0.4f, 1}, ballColour(), 1e-6f);
		// Texture 12 is expected to force white whatever light colour is stored.
		prefs.edit().putInt("spTextureSel", 12).commit();
		assertArrayEquals(new float[]{1, 1, 1}, ballColour(), 0);
		// rbColorMethod 1 is expected to turn the static colour off.
		prefs.edit().putInt("spTextureSel", 5).putInt("rbColorMethod", 1).commit();
		main.drawEveryting();
		assertFalse((Boolean) field(main.discoBall, "bStaticColor"));
	}

	@Test
	public void mydateSplitsDaysSince1970IntoYearMonthAndDay() {
		long day = 24 * 3600 * 1000L;
		long offset = TimeZone.getDefault().getRawOffset();
		Main.MyDateTime date = main.mydatetime;
		// Subtracting the raw zone offset puts local time at midnight of day 800. 1970 and 1971
		// take 730 days, and January plus a leap February take 60 more, leaving 10. month and
		// dayofmonth both count from zero, so 11 March comes out as 2 and 10.
		date.mydate(800 * day - offset);
		assertEquals(1972, date.year);
		assertEquals(2, date.month);
		assertEquals(10, date.dayofmonth);
		// Day 789 is 29 February 1972, a leap day.
		date.mydate(789 * day - offset);
		assertEquals(1, date.month);
		assertEquals(28, date.dayofmonth);
	}
}
