/*
 * The constructor fills the four bars from the comma-separated string in alpha, red, green, blue
 * order. Every bar move then calls showColor, which rewrites the labels and the preview from the
 * bars alone, so the bars hold the only state. A click on either button closes the dialog, and
 * only OK reports the color.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a color with a bar for each of red, green, blue and, when asked for, alpha (0..255),
 * starting from an "a,r,g,b" string. OK hands the color to the listener and closes; Cancel only
 * closes.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	public interface OnColorChangedListener {
		void colorChanged(int color, int r, int g, int b);
	}

	static final String[] NAMES = {"Alpha", "Red", "Green", "Blue"};
	OnColorChangedListener listener;
	SeekBar[] bars = new SeekBar[4];
	TextView[] texts = new TextView[4];

	/**
	 * argb needs at least four comma-separated integers. Fewer throws
	 * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. With
	 * showAlpha false the alpha bar is only hidden, so its parsed value still goes into color().
	 */
	public ColorPickerDialog(Context context, OnColorChangedListener listener, String argb, boolean showAlpha) {
		super(context);
		this.listener = listener;
		setContentView(R.layout.color_layout);
		int[] barIds = {R.id.alpha_bar, R.id.red_bar, R.id.green_bar, R.id.blue_bar};
		int[] textIds = {R.id.alpha_text, R.id.red_text, R.id.green_text, R.id.blue_text};
		String[] values = argb.split(",");
		for (int i = 0; i < 4; i++) {
			bars[i] = (SeekBar) findViewById(barIds[i]);
			texts[i] = (TextView) findViewById(textIds[i]);
			bars[i].setProgress(Integer.parseInt(values[i].trim()));
			// The listener is set after setProgress so that the change cannot call showColor while
			// later labels are still null; showColor runs once at the end instead.
			bars[i].setOnSeekBarChangeListener(this);
		}
		if (!showAlpha) {
			bars[0].setVisibility(View.GONE);
			texts[0].setVisibility(View.GONE);
		}
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		showColor();
	}

	int color() {
		return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
	}

	void showColor() {
		for (int i = 0; i < 4; i++) texts[i].setText(NAMES[i] + ": " + bars[i].getProgress());
		findViewById(R.id.color_preview).setBackgroundColor(color());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) listener.colorChanged(color(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
		dismiss();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		showColor();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
