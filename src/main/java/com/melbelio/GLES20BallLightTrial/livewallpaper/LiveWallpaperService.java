/*
 * A wallpaper engine builds a renderer, which owns the scene and starts its loader thread, and a
 * GLSurfaceView redirected onto the engine's surface. The GL thread then calls onDrawFrame, while
 * the engine's callbacks forward touches, scrolls, gyroscope readings and visibility to the same
 * Main from the UI thread.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live wallpaper. Each engine draws Main on a GLES 2.0 surface and hands it the touches,
 * scrolls and the gyroscope's readings.
 */
public class LiveWallpaperService extends WallpaperService {
	/** The time of the first start, in milliseconds; the trial runs Defs.trialDays from it. */
	static final String FIRST_START = "firstStart";

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	/**
	 * Draws, each frame, the trial-over screen once the trial is over, else the loading screen
	 * while Main's loader runs, else the scene, after setting it up once.
	 */
	static class MainRenderer implements GLSurfaceView.Renderer {
		Main main;
		SharedPreferences prefs;
		boolean setupDone = false;

		/**
		 * FIRST_START is written only when it is absent, so later renderers keep the first time.
		 * The load starts here, before any surface exists, and onDrawFrame polls its
		 * loadingFinished flag.
		 */
		MainRenderer(Context context) {
			main = new Main(context);
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (!prefs.contains(FIRST_START)) prefs.edit().putLong(FIRST_START, System.currentTimeMillis()).commit();
			main.loadObjects3Ds.start();
		}

		/**
		 * The limit is 7 days of 86,400,000 ms each, 604,800,000 ms, worked in long from 24L.
		 * Starting at time T, the trial is over once the clock passes T plus that limit.
		 */
		boolean trialOver() {
			return System.currentTimeMillis() - prefs.getLong(FIRST_START, 0) > Defs.trialDays * 24L * 60 * 60 * 1000;
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			main.setScreenDimensions(width, height);
		}

		public void onDrawFrame(GL10 gl) {
			if (trialOver()) {
				main.drawTrialOver();
			} else if (!main.loadObjects3Ds.loadingFinished) {
				main.drawLoading();
			} else {
				// setupObject3Ds runs on the GL thread only after the loader reports it is done,
				// and setupDone keeps it from running again each frame.
				if (!setupDone) {
					main.setupObject3Ds();
					setupDone = true;
				}
				main.drawEveryting();
				main.draw(0);
			}
		}
	}

	class GLEngine extends Engine implements SensorEventListener {
		WallpaperGLSurfaceView glSurfaceView;
		MainRenderer renderer;
		GestureDetector gestureDetector;
		SensorManager sensorManager;

		/** A GLSurfaceView that draws on the engine's surface instead of a window of its own. */
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			/**
			 * GLSurfaceView creates its EGL surface from the holder this returns, so returning the
			 * engine's holder puts the drawing on the wallpaper.
			 */
			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/**
			 * Runs GLSurfaceView's detach handling by hand, as this view is not added to a window.
			 */
			void onDestroy() {
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			renderer = new MainRenderer(LiveWallpaperService.this);
			glSurfaceView = new WallpaperGLSurfaceView(LiveWallpaperService.this);
			// The client version must be set before setRenderer, which starts the GL thread.
			// Preserving the context lets a paused engine keep its GL objects where the device
			// allows it.
			glSurfaceView.setEGLContextClientVersion(2);
			glSurfaceView.setPreserveEGLContextOnPause(true);
			glSurfaceView.setRenderer(renderer);
			gestureDetector = new GestureDetector(LiveWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					renderer.main.setXYScroll(distanceX, distanceY);
					return true;
				}
			});
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Devices without a gyroscope get no listener, and unregistering while hidden stops
			// the readings until the wallpaper shows again.
			if (visible) {
				Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				if (gyro != null) sensorManager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_GAME);
				glSurfaceView.onResume();
				renderer.main.onResume();
			} else {
				sensorManager.unregisterListener(this);
				glSurfaceView.onPause();
				renderer.main.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			int action = event.getActionMasked();
			boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
			// Each pointer is reported with its index and whether it is still down. On
			// ACTION_POINTER_UP with action index 1 of two pointers, pointer 0 is passed as down
			// and pointer 1 as lifted; on ACTION_UP or ACTION_CANCEL every pointer is lifted.
			for (int i = 0; i < event.getPointerCount(); i++) {
				boolean lifted = up || (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex());
				renderer.main.action_multi(i, event.getX(i), event.getY(i), !lifted);
			}
			if (up) renderer.main.onUp();
			else renderer.main.setXY(event.getX(), event.getY());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			sensorManager.unregisterListener(this);
			renderer.main.onDestroy();
			glSurfaceView.onDestroy();
		}

		public void onSensorChanged(SensorEvent event) {
			renderer.main.setGyroXYZ(event.values[0], event.values[1], event.values[2]);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
