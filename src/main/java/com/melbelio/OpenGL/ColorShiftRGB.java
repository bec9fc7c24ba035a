package com.melbelio.OpenGL;

/**
 * A color that walks round the hue circle: red, yellow, green, cyan, blue, magenta and back to
 * red. Each shift moves the one channel that is changing by step, each channel staying in 0..1.
 */
public class ColorShiftRGB {
	public float red = 1;
	public float green = 0;
	public float blue = 0;
	/** Which sixth of the circle the color is in: 0 is red to yellow, 5 is magenta to red. */
	int phase = 0;

	public void shift(float step)
	{
		switch (phase) {
		case 0: green = Math.min(green+step, 1); if (green==1) phase++; break;
		case 1: red = Math.max(red-step, 0); if (red==0) phase++; break;
		case 2: blue = Math.min(blue+step, 1); if (blue==1) phase++; break;
		case 3: green = Math.max(green-step, 0); if (green==0) phase++; break;
		case 4: red = Math.min(red+step, 1); if (red==1) phase++; break;
		default: blue = Math.max(blue-step, 0); if (blue==0) phase = 0; break;
		}
	}
}
