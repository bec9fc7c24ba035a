/*
 * Robolectric tests of the settings screen. Each control must open showing what the default
 * preferences hold and must write back what the user changes. The light-colour button opens a
 * ColorPickerDialog: OK stores the three channels and updates the swatch, while Cancel stores
 * nothing.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Colour of the vLightColor view's background, which the tests expect to be a ColorDrawable
	 * showing the stored light colour.
	 */
	int swatch(MyPreferencesActivity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.vLightColor).getBackground()).getColor();
	}

	@Test
	public void controlsShowStoredValuesAndStoreChanges() {
		prefs.edit().putInt("rbStaticMove", 0).putInt("sbBallSize", 123).putBoolean("cbEnableTouch", false)
				.putInt("spTextureSel", 5).putInt("LightColorR", 10).putInt("LightColorG", 20).putInt("LightColorB", 30).commit();
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// Runs queued main-looper work so the controls show the loaded values before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		RadioButton moving = activity.findViewById(R.id.rbStaticMove1);
		SeekBar size = activity.findViewById(R.id.sbBallSize);
		CheckBox touch = activity.findViewById(R.id.cbEnableTouch);
		Spinner texture = activity.findViewById(R.id.spTextureSel);
		// rbStaticMove 0 checks the first radio button and leaves the second unchecked.
		assertTrue(((RadioButton) activity.findViewById(R.id.rbStaticMove0)).isChecked());
		assertFalse(moving.isChecked());
		assertEquals(123, size.getProgress());
		assertFalse(touch.isChecked());
		assertEquals(5, texture.getSelectedItemPosition());
		// The texture spinner offers 15 entries, positions 0 to 14.
		assertEquals(15, texture.getCount());
		assertEquals(Color.rgb(10, 20, 30), swatch(activity));

		// Changes go through the widgets themselves; idling the looper afterwards lets any queued
		// listener callbacks run before the stored values are read.
		moving.performClick();
		size.setProgress(700);
		touch.performClick();
		texture.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prefs.getInt("rbStaticMove", -1));
		assertEquals(700, prefs.getInt("sbBallSize", -1));
		// cbEnableTouch was stored false, so one click makes it true.
		assertTrue(prefs.getBoolean("cbEnableTouch", false));
		assertEquals(7, prefs.getInt("spTextureSel", -1));
	}

	/**
	 * Opens the picker from the bLightColor button and sets its red, green and blue bars; the
	 * alpha bar must be hidden.
	 */
	ColorPickerDialog openPicker(MyPreferencesActivity activity, int r, int g, int b) {
		activity.findViewById(R.id.bLightColor).performClick();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		assertEquals(View.GONE, picker.findViewById(R.id.alpha_bar).getVisibility());
		((SeekBar) picker.findViewById(R.id.red_bar)).setProgress(r);
		((SeekBar) picker.findViewById(R.id.green_bar)).setProgress(g);
		((SeekBar) picker.findViewById(R.id.blue_bar)).setProgress(b);
		return picker;
	}

	@Test
	public void lightColourPickerStoresOnOkAndNothingOnCancel() {
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// With no stored colour the swatch starts white.
		assertEquals(Color.WHITE, swatch(activity));
		ColorPickerDialog picker = openPicker(activity, 1, 2, 3);
		picker.findViewById(R.id.cancel).performClick();
		assertFalse(picker.isShowing());
		// Cancel closes the dialog without writing any light-colour key.
		assertFalse(prefs.contains("LightColorR"));

		picker = openPicker(activity, 200, 100, 50);
		// The preview follows the bars before OK is pressed.
		assertEquals(Color.rgb(200, 100, 50), ((ColorDrawable) picker.findViewById(R.id.color_preview).getBackground()).getColor());
		picker.findViewById(R.id.ok).performClick();
		assertFalse(picker.isShowing());
		assertEquals(200, prefs.getInt("LightColorR", -1));
		assertEquals(100, prefs.getInt("LightColorG", -1));
		assertEquals(50, prefs.getInt("LightColorB", -1));
		// OK also updates the swatch on the settings screen.
		assertEquals(Color.rgb(200, 100, 50), swatch(activity));
	}
}
