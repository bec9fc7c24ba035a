/*
 * A settings screen that keeps a set of wallpaper options in the app's default SharedPreferences.
 * onCreate inflates the layout, looks up each control and, where it exists, sets the control from
 * the stored value (falling back to a Defs constant or a literal) and attaches a listener that
 * commits any change under the same key. Radio buttons, seek bars, a check box, a colour swatch
 * button and a spinner all follow this read-then-listen pattern. The listeners share only the
 * prefs field, which must be assigned before any listener is attached.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

/**
 * Holds no settings itself: every value lives in SharedPreferences under a string key, and the
 * widgets only mirror and update those keys.
 */
public class MyPreferencesActivity extends Activity {
	View vSpecColor;
	View vSpec2Color;
	View vCubeColor;
	/**
	 * The fields ending in Tmp are scratch handles, reassigned to each control in turn during
	 * onCreate and not needed after setup.
	 */
	RadioGroup rgTmp=null;
	/**
	 * Read by every listener, so it must be assigned before the first listener is attached, as
	 * onCreate does.
	 */
	SharedPreferences prefs=null;
	RadioButton rbTmp=null;
	CheckBox chkBoxTmp=null;
	Spinner spinnerTmp=null;
	SeekBar seekBarTmp=null;
	/**
	 * Set by the spinner listener to the last selected row id, alongside the stored spTextureSel.
	 */
	int presetSelect=0;
	Button buttonTmp=null;
	EditText editTextTmp=null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById returns null for an id missing from this layout, which is why each control
		// block below is wrapped in a null check.
		setContentView(R.layout.buy);
		// Using the default preferences file means any code that calls getDefaultSharedPreferences
		// sees the same keys written here.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
	
		// Each radio button stores its tag value under the group's key
		rbTmp=(RadioButton) findViewById(R.id.rbStaticMove0);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 // The tag must be a String holding an integer, otherwise the cast or
					 // Integer.valueOf throws; for example, a tag of "1" stores 1 under
					 // rbStaticMove.
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbStaticMove", i);
                     // commit writes to disk synchronously on the UI thread before returning, so
                     // the value is persisted as soon as the click is handled.
                     prefsEditor.commit();
                }
			  });
		   // On entry, a button is checked only when its tag equals the stored value, or the Defs
		   // default when the key is absent; with 1 stored, rbStaticMove1 is checked and
		   // rbStaticMove0 is left as the layout set it.
		   Integer i= Integer.valueOf((String)rbTmp.getTag());
	       if ( i.intValue()==prefs.getInt("rbStaticMove", Defs.rbStaticMove) ) {rbTmp.setChecked(true);}
		}
		rbTmp=(RadioButton) findViewById(R.id.rbStaticMove1);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbStaticMove", i);
                     prefsEditor.commit();
                }
			  });
		   Integer i= Integer.valueOf((String)rbTmp.getTag());
	       if ( i.intValue()==prefs.getInt("rbStaticMove", Defs.rbStaticMove) ) {rbTmp.setChecked(true);}
		}

		
		rbTmp=(RadioButton) findViewById(R.id.rbRotationMethod0);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbRotationMethod", i);
                     prefsEditor.commit();
                }
			  });
		   Integer i= Integer.valueOf((String)rbTmp.getTag());
	       // The Integer is unboxed for comparison with the int from getInt, so this compares
	       // values, not references.
	       if ( i==prefs.getInt("rbRotationMethod", Defs.rbRotationMethod) ) {rbTmp.setChecked(true);}
		}
		rbTmp=(RadioButton) findViewById(R.id.rbRotationMethod1);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbRotationMethod", i);
                     prefsEditor.commit();
                }
			  });
		   Integer i= Integer.valueOf((String)rbTmp.getTag());
	       if ( i==prefs.getInt("rbRotationMethod", Defs.rbRotationMethod) ) {rbTmp.setChecked(true);}
		}

		
		rbTmp=(RadioButton) findViewById(R.id.rbColorMethod0);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbColorMethod", i);
                     prefsEditor.commit();
                }
			  });
		   Integer i= Integer.valueOf((String) rbTmp.getTag());
	       // Both buttons of a group share one key, so whichever button was clicked last decides
	       // the value the next screen shows as checked.
	       if ( i==prefs.getInt("rbColorMethod", Defs.rbColorMethod) ) {rbTmp.setChecked(true);}
		}
		rbTmp=(RadioButton) findViewById(R.id.rbColorMethod1);
		if(rbTmp!=null){
			rbTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 RadioButton r = (RadioButton) v;
					 Integer i= Integer.valueOf((String)r.getTag());
                     SharedPreferences.Editor prefsEditor = prefs.edit();
                     prefsEditor.putInt("rbColorMethod", i);
                     prefsEditor.commit();
                }
			  });
		   Integer i= Integer.valueOf((String)rbTmp.getTag());
		   if ( i==prefs.getInt("rbColorMethod", Defs.rbColorMethod) ) {rbTmp.setChecked(true);}
		}


		seekBarTmp=(SeekBar) findViewById(R.id.sbRaysDensity);
		if(seekBarTmp!=null) {
		    // Progress is restored before the listener is attached, so setting it here does not
		    // write the value straight back; SeekBar clamps a stored value outside 0 to max.
		    seekBarTmp.setProgress(prefs.getInt("sbRaysDensity", Defs.sbRaysDensity));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // fromUser is ignored, so every intermediate position during a drag is
                    // committed, not just the final one.
                    prefsEditor.putInt("sbRaysDensity", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		seekBarTmp=(SeekBar) findViewById(R.id.sbRotSpeed);
		if(seekBarTmp!=null) {
		    seekBarTmp.setProgress(prefs.getInt("sbRotSpeed", Defs.sbRotSpeed));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("sbRotSpeed", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		seekBarTmp=(SeekBar) findViewById(R.id.sbSamplesLight);
		if(seekBarTmp!=null) {
		    seekBarTmp.setProgress(prefs.getInt("sbSamplesLight", Defs.sbSamplesLight));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("sbSamplesLight", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		seekBarTmp=(SeekBar) findViewById(R.id.sbIntensityLightrays);
		if(seekBarTmp!=null) {
		    // Same pattern as the other seek bars: the stored progress, or the Defs default,
		    // becomes the starting position, and each change is committed under the matching key.
		    seekBarTmp.setProgress(prefs.getInt("sbIntensityLightrays", Defs.sbIntensityLightrays));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("sbIntensityLightrays", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		seekBarTmp=(SeekBar) findViewById(R.id.sbBallSpeed);
		if(seekBarTmp!=null) {
		    seekBarTmp.setProgress(prefs.getInt("sbBallSpeed", Defs.sbBallSpeed));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("sbBallSpeed", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		seekBarTmp=(SeekBar) findViewById(R.id.sbBallSize);
		if(seekBarTmp!=null) {
		    seekBarTmp.setProgress(prefs.getInt("sbBallSize", Defs.sbBallSize));
			seekBarTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		        @Override
		        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("sbBallSize", progress);
                    prefsEditor.commit();
		        }
		        @Override
		        public void onStartTrackingTouch(SeekBar seekBar) {
		        }
		        @Override
		        public void onStopTrackingTouch(SeekBar seekBar) {
		        }
		    });
		}
		
		
		chkBoxTmp=(CheckBox) findViewById(R.id.cbEnableTouch);
		if(chkBoxTmp!=null) {
			chkBoxTmp.setOnClickListener ( new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 CheckBox c = (CheckBox) v;
	                 SharedPreferences.Editor prefsEditor = prefs.edit();
	                 // Stores the state after the click has toggled it, so the saved boolean
	                 // matches what the user now sees.
	                 prefsEditor.putBoolean("cbEnableTouch", c.isChecked());
	                 prefsEditor.commit();
                }
			  });
			// setChecked does not trigger the click listener, so restoring the state here writes
			// nothing.
			chkBoxTmp.setChecked(prefs.getBoolean("cbEnableTouch", Defs.cbEnableTouch));
		}
		
		
		
		View tmpView = findViewById(R.id.vLightColor);
		// The light colour is kept as three separate ints, each 0 to 255 and defaulting to 255, so
		// a fresh install shows white; Color.rgb packs them with full alpha.
		if(tmpView!=null) { tmpView.setBackgroundColor(Color.rgb(prefs.getInt("LightColorR", 255),prefs.getInt("LightColorG", 255),prefs.getInt("LightColorB", 255))); }
		buttonTmp = (Button) findViewById(R.id.bLightColor);
		if(buttonTmp!=null) { buttonTmp.setOnClickListener(new View.OnClickListener() { @Override
				public void onClick(View view) {  
			// The dialog is given a comma-separated string whose first field is always 255
			// followed by the stored R, G and B, for example "255,255,128,0" when R=255, G=128,
			// B=0.
			new ColorPickerDialog(MyPreferencesActivity.this, new ColorPickerDialog.OnColorChangedListener() {
	            // All three components are put in one editor and committed together, so a reader
	            // never sees a mix of old and new channels; the swatch is then repainted to match.
	            public void colorChanged(int color, int r, int g, int b) {
	                        SharedPreferences.Editor prefsEditor = prefs.edit();
	                        prefsEditor.putInt("LightColorR", r);
	                        prefsEditor.putInt("LightColorG", g);
	                        prefsEditor.putInt("LightColorB", b);
	                        prefsEditor.commit();
							// The swatch is looked up again inside the callback rather than
							// reusing the view found during setup.
							View tmpView = findViewById(R.id.vLightColor);
							if(tmpView!=null) tmpView.setBackgroundColor(Color.rgb(r, g, b));
	            }
	        }, ""+255+","+prefs.getInt("LightColorR", 255)+","+prefs.getInt("LightColorG", 255)+","+prefs.getInt("LightColorB", 255), false).show();
		   } 
		}); }
		
		spinnerTmp = (Spinner) findViewById(R.id.spTextureSel);
		if(spinnerTmp!=null) {
			// The stored value is used as an adapter position and defaults to 2, so it must be
			// less than the spinner's item count; Spinner reports selections after layout, so the
			// listener below can fire once for this restored item and commit the same value again.
			spinnerTmp.setSelection(prefs.getInt("spTextureSel", 2));
			spinnerTmp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					// The row id, not the position, is stored, yet setSelection reads it back as a
					// position; the two agree only for adapters whose ids equal their positions.
					prefsEditor.putInt("spTextureSel", (int)id);
					presetSelect=(int)id;
					prefsEditor.commit();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}

	}
}
