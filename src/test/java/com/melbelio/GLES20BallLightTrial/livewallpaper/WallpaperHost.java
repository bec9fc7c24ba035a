package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Android's part for the wallpaper, played under Robolectric: starts the service as Android would,
 * creates its engine, plays the GL thread for the renderer (Robolectric never calls it) and
 * touches the screen. Run alone it prints what happened: mvn -B test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {
	static final int WIDTH = 720;
	static final int HEIGHT = 1280;

	static LiveWallpaperService.GLEngine start() {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.GLEngine engine = (LiveWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		engine.renderer.onSurfaceCreated(null, null);
		engine.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		return engine;
	}

	/**
	 * Starts the engine and draws its first frame while the loader thread waits at its first
	 * asset (the assets' lock), so that frame comes before loading has finished.
	 */
	static LiveWallpaperService.GLEngine startLoading() throws Exception {
		synchronized (RuntimeEnvironment.getApplication().getAssets()) {
			LiveWallpaperService.GLEngine engine = start();
			frame(engine);
			return engine;
		}
	}

	/** Reads fields, private or inherited, following the names in turn. */
	static Object field(Object o, String... path) throws Exception {
		for (String name : path) {
			for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					o = f.get(o);
					break;
				} catch (NoSuchFieldException e) {
				}
			}
		}
		return o;
	}

	/** Draws one frame as the GL thread would, and names the screen drawn, from what it changed. */
	static String frame(LiveWallpaperService.GLEngine engine) throws Exception {
		Main main = engine.renderer.main;
		float[] win = main.win;
		engine.renderer.onDrawFrame(null);
		if (main.win != win) return "scene";
		if (!(Boolean) field(main, "initOnceTrialOver")) return "trial over";
		return (Boolean) field(main, "initLoading") ? "nothing" : "loading";
	}

	/** Draws frames until the scene runs, waiting on the loader thread between them. */
	static int framesUntilScene(LiveWallpaperService.GLEngine engine) throws Exception {
		int frames = 1;
		while (!frame(engine).equals("scene")) {
			Thread.sleep(10);
			frames++;
		}
		return frames;
	}

	/** A touch at (x, y) in screen pixels, y down, as Android hands it to the engine. */
	static void touch(LiveWallpaperService.GLEngine engine, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	static String at(Main main) {
		return String.format("(%.0f, %.0f)", main.win[0], main.win[1]);
	}

	@Test
	public void run() throws Exception {
		LiveWallpaperService.GLEngine engine = startLoading();
		Main main = engine.renderer.main;
		System.out.println("Screen " + WIDTH + "x" + HEIGHT + "; window coordinates, origin bottom left");
		int loading = framesUntilScene(engine);
		System.out.println("frames 1-" + loading + ": loading; frame " + (loading + 1) + ": scene");
		float dirX = main.xyzDir.x, dirY = main.xyzDir.y;
		for (int f = 1; f <= 3000; f++) {
			frame(engine);
			if (Math.signum(main.xyzDir.x) != Math.signum(dirX) || Math.signum(main.xyzDir.y) != Math.signum(dirY))
				System.out.println("scene frame " + f + ": ball at " + at(main) + " turns");
			else if (f % 500 == 0)
				System.out.println("scene frame " + f + ": ball at " + at(main));
			dirX = main.xyzDir.x;
			dirY = main.xyzDir.y;
		}
		touch(engine, MotionEvent.ACTION_DOWN, 200, 300);
		for (int f = 1; f <= 600; f++) {
			touch(engine, MotionEvent.ACTION_MOVE, 200, 300);
			frame(engine);
			if (f % 100 == 0) System.out.println("finger held at (200, " + (HEIGHT - 300) + "), frame " + f + ": ball at " + at(main));
		}
		touch(engine, MotionEvent.ACTION_UP, 200, 300);
		System.out.println("released; next frame draws the " + frame(engine) + ", ball at " + at(main));
	}
}
