/*
 * Checks that each id in R matches the id the app's resources resolve to when looked up by type
 * and name.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every R field the resource apk holds a resource for resolves to the id R.java gives it. */
	@Test
	public void heldResourcesKeepTheIdsOfR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int held = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), R.class.getPackage().getName());
				// getIdentifier gives 0 for a name with no resource; such names are skipped, not
				// failed.
				if (id == 0) continue;
				assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
				assertEquals(f.getName(), res.getResourceEntryName(id));
				held++;
			}
		}
		// At least 40 resources must be found, so a run in which every lookup misses cannot pass.
		assertTrue("held " + held, held >= 40);
	}
}
