/*
 * Robolectric tests that drive the wallpaper engine through WallpaperHost, which plays Android and
 * the GL thread. They check the loading screen and then the moving scene, and the trial-over
 * screen once the stored first start is old enough. They also check that a held finger pulls the
 * ball only when touch is enabled. Gyroscope events must reach Main while the wallpaper is visible
 * and stop once it is hidden.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import static com.melbelio.GLES20BallLightTrial.livewallpaper.WallpaperHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void engineDrawsLoadingThenTheSceneWithAMovingBall() throws Exception {
		LiveWallpaperService.GLEngine engine = startLoading();
		assertEquals("loading", frame(engine));
		framesUntilScene(engine);
		float[] win = engine.renderer.main.win.clone();
		for (int f = 0; f < 10; f++) assertEquals("scene", frame(engine));
		// win holds the ball's window position. After ten scene frames its x must differ from the
		// start by more than one pixel.
		assertNotEquals(win[0], engine.renderer.main.win[0], 1f);
		// Running the engine stores the first-start time in the default preferences.
		assertTrue(prefs.contains(LiveWallpaperService.FIRST_START));
	}

	@Test
	public void trialOverScreenOnceTheTrialHasRunOut() throws Exception {
		// A first start eight days back, in milliseconds; the test expects this to put the
		// wallpaper past its trial.
		prefs.edit().putLong(LiveWallpaperService.FIRST_START, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
		LiveWallpaperService.GLEngine engine = start();
		// Waits for the loader thread so the frames below come after loading; win stays null
		// because the scene is never set up.
		engine.renderer.main.loadObjects3Ds.join();
		for (int f = 0; f < 20; f++) assertEquals("trial over", frame(engine));
		assertNull(engine.renderer.main.win);
	}

	/** Holds a finger at (200, 300) for 400 frames and says how far the ball last moved. */
	float holdFinger(boolean touchEnabled) throws Exception {
		prefs.edit().putBoolean("cbEnableTouch", touchEnabled).commit();
		LiveWallpaperService.GLEngine engine = start();
		framesUntilScene(engine);
		touch(engine, MotionEvent.ACTION_DOWN, 200, 300);
		float[] win = null;
		// win is copied before each frame, so the return value is the movement in the last frame
		// only.
		for (int f = 0; f < 400; f++) {
			win = engine.renderer.main.win.clone();
			touch(engine, MotionEvent.ACTION_MOVE, 200, 300);
			frame(engine);
		}
		float[] now = engine.renderer.main.win;
		if (touchEnabled) {
			assertEquals(200, now[0], 2);
			// Window y runs up from the bottom, so a touch 300 pixels below the top of the
			// 1280-pixel screen is y 980.
			assertEquals(HEIGHT - 300, now[1], 2);
		}
		return Math.abs(now[0] - win[0]) + Math.abs(now[1] - win[1]);
	}

	@Test
	public void heldFingerPullsTheBallOnlyWithTouchEnabled() throws Exception {
		// With touch on, the ball settles under the finger and moves under 0.1 in the last frame;
		// with touch off it keeps moving.
		assertTrue(holdFinger(true) < 0.1f);
		assertTrue(holdFinger(false) > 0.1f);
	}

	@Test
	public void gyroscopeReachesMainWhileVisible() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadow.addSensor(gyro);
		LiveWallpaperService.GLEngine engine = start();
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[]{3, 0, 4}).build());
		// Gyro values (3, 0, 4) have magnitude sqrt(9 + 16) = 5.
		assertEquals(5, engine.renderer.main.omegaMagnitude, 1e-6);
		// Hiding the wallpaper must unregister the engine as a sensor listener, while the GL view
		// keeps its EGL context across the pause.
		engine.onVisibilityChanged(false);
		assertFalse(shadow.hasListener(engine));
		assertTrue(engine.glSurfaceView.getPreserveEGLContextOnPause());
	}
}
