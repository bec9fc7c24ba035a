package com.melbelio.GLES20BallLightTrial.livewallpaper;

/**
 * Defaults for the settings that SharedPreferences does not hold yet. Seek bars keep raw values:
 * size, speed and rotation speed run 0..1000, density is read as raw/1000, intensity as raw/250,
 * samples is a count (0..160).
 */
class Defs {
	static final int rbStaticMove = 1;
	static final int rbRotationMethod = 1;
	static final int rbColorMethod = 1;
	static final int sbRaysDensity = 500;
	static final int sbRotSpeed = 500;
	static final int sbSamplesLight = 80;
	static final int sbIntensityLightrays = 250;
	static final int sbBallSpeed = 500;
	static final int sbBallSize = 500;
	static final int sbIntensity = 500;
	static final boolean cbEnableTouch = true;
	/** The trial runs this many days from the first start. */
	static final int trialDays = 7;
}
