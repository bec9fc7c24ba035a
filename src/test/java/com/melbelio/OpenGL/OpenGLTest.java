/*
 * Robolectric tests of the OpenGL helpers. They cover a window point unprojected and then
 * projected back, the vertex layout the mesh reader builds, the size and centring of a cube grid,
 * and the hue walk of ColorShiftRGB.
 */
package com.melbelio.OpenGL;

import static org.junit.Assert.*;

import android.content.Context;
import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenGLTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unProjectThenProjectBringsTheWindowPointBack() {
		Object3D2Matrix m = new Object3D2Matrix();
		m.setCamera(new Vec3f(0, 0, 400), new Vec3f(), new Vec3f(0, 1, 0));
		float[] proj = new float[16];
		// Frustum for a 720x1280 screen, width over height 0.5625, with the near plane at 1.5.
		// Window depth 0 therefore unprojects onto the near plane, z 398.5 for a camera at z 400.
		Matrix.frustumM(proj, 0, -0.5625f, 0.5625f, -1, 1, 1.5f, 100000);
		float[] p = m.gluUnProject(100, 900, 0, proj, 720, 1280);
		assertEquals(400 - 1.5f, p[2], 1e-3);
		// With the object moved to the unprojected point, projecting must land back on window
		// (100, 900).
		m.setXYZ(p[0], p[1], p[2]);
		float[] win = m.gluProject(proj, 0, 0, -320, 720, 1280);
		assertEquals(100, win[0], 1e-2);
		assertEquals(900, win[1], 1e-2);
	}

	@Test
	public void objReaderMakesAVertexOfEachCornerWithTheTextureTurnedOver() {
		Object3D plane = new MeshFileHandler().readFromAssetsToObject3D(context, "plane.mesh");
		Object3D2.Part part = plane.parts.get(0);
		// Six vertices and no index buffer: each of the plane's two triangles keeps its own three
		// corners.
		assertEquals(6, part.vertexCount);
		assertNull(part.indices);
		float[] corner = new float[8];
		part.attributes[0].get(corner, 0, 3);
		part.attributes[1].get(corner, 3, 3);
		part.attributes[2].get(corner, 6, 2);
		// First corner: position (-0.5, -0.5, 0), normal (0, 0, 1), texture (0, 1), with v turned
		// over.
		assertArrayEquals(new float[]{-0.5f, -0.5f, 0, 0, 0, 1, 0, 1}, corner, 0);

		Object3D2 sphere = MeshFileHandler.readOBJ_To_Object3D2(context, "DiscoBall/sphereseg48");
		assertEquals(360, sphere.parts.get(0).vertexCount);
	}

	@Test
	public void cubeGridHasEachCubeCentredOnTheOrigin() {
		Object3D2.Part part = MeshFileHandler.createCubes(2, 3, 4, 10, 5).parts.get(0);
		// 2·3·4 = 24 cubes, each with 24 vertices (4 per face) and 36 indices (6 faces, 2
		// triangles of 3).
		assertEquals(24 * 24, part.vertexCount);
		assertEquals(24 * 36, part.indices.capacity());
		float[] max = new float[3];
		float[] min = new float[3];
		// max and min start at zero, which works because the grid straddles the origin.
		for (int v = 0; v < part.vertexCount; v++) {
			for (int c = 0; c < 3; c++) {
				max[c] = Math.max(max[c], part.attributes[0].get(v * 3 + c));
				min[c] = Math.min(min[c], part.attributes[0].get(v * 3 + c));
			}
		}
		// Pitch 15: 2, 3 and 4 cubes span 25, 40 and 55.
		assertArrayEquals(new float[]{12.5f, 20, 27.5f}, max, 1e-4f);
		assertArrayEquals(new float[]{-12.5f, -20, -27.5f}, min, 1e-4f);
	}

	@Test
	public void colourWalksRoundTheHueCircle() {
		ColorShiftRGB c = new ColorShiftRGB();
		float[][] walk = {{1, .5f, 0}, {1, 1, 0}, {.5f, 1, 0}, {0, 1, 0}, {0, 1, .5f}, {0, 1, 1},
				{0, .5f, 1}, {0, 0, 1}, {.5f, 0, 1}, {1, 0, 1}, {1, 0, .5f}, {1, 0, 0}, {1, .5f, 0}};
		for (float[] rgb : walk) {
			// Each shift(0.5) moves one channel by 0.5. Twelve steps cover the six hue sectors and
			// return to (1, 0, 0), and the thirteenth repeats the first.
			c.shift(0.5f);
			assertArrayEquals(rgb, new float[]{c.red, c.green, c.blue}, 1e-6f);
		}
	}
}
