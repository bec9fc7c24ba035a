/*
 * Robolectric tests for the aquarium scene objects. Each one builds a Blur, Cubes or DiscoBall
 * through create and then openGL_init. It then checks one of four things: the matrix the object
 * sets up, its shader source, a colour after drawing, or the textures it loads.
 */
package com.drarivo.aquarium;

import static org.junit.Assert.*;

import android.content.Context;
import android.opengl.Matrix;

import com.melbelio.OpenGL.Vec3f;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AquariumTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void blurDrawsItsQuadOntoTheWholeViewport() {
		Blur blur = new Blur();
		blur.create(context);
		blur.openGL_init(context);
		blur.setTextureID(7);
		blur.setScreen(640, 480);
		blur.calcMatrix(null);
		blur.draw();
		float[] corner = new float[4];
		// The corners (0,0) and (1,1) of the unit quad, taken through the window matrix, must land
		// on clip-space (-1,-1) and (1,1), so the quad covers the whole 640x480 viewport.
		Matrix.multiplyMV(corner, 0, blur.matrixWindow.mMVPMatrix, 0, new float[]{0, 0, 0, 1}, 0);
		assertArrayEquals(new float[]{-1, -1}, new float[]{corner[0], corner[1]}, 1e-6f);
		Matrix.multiplyMV(corner, 0, blur.matrixWindow.mMVPMatrix, 0, new float[]{1, 1, 0, 1}, 0);
		assertArrayEquals(new float[]{1, 1}, new float[]{corner[0], corner[1]}, 1e-6f);
	}

	@Test
	public void blurShaderCompilesAsGlslEs100() throws Exception {
		// Needs glslangValidator on the PATH. The prepended #version 100 line makes the fragment
		// source be checked as GLSL ES 1.00, and the validator's output becomes the failure
		// message.
		File frag = File.createTempFile("blur", ".frag");
		Files.write(frag.toPath(), ("#version 100\n" + new Blur().strFSBlur).getBytes(StandardCharsets.UTF_8));
		Process validator = new ProcessBuilder("glslangValidator", frag.getPath()).redirectErrorStream(true).start();
		String report = new String(validator.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(report, 0, validator.waitFor());
	}

	@Test
	public void cubesDrawAndCycleTheirColour() {
		Cubes cubes = new Cubes();
		cubes.create(context, 2, 2, 2, 10, 5);
		cubes.openGL_init(context);
		cubes.setCamera(new Vec3f(0, 0, 400), new Vec3f(), new Vec3f(0, 1, 0));
		float[] proj = new float[16];
		Matrix.frustumM(proj, 0, -1, 1, -1, 1, 1, 10000);
		cubes.calcMatrix(proj);
		cubes.draw();
		cubes.draw();
		// Two draws are expected to leave green at 0.2. A non-zero first element shows that
		// calcMatrix filled the MVP matrix.
		assertEquals(0.2f, cubes.rgb.green, 1e-6);
		assertNotEquals(0, cubes.matrix.mMVPMatrix[0], 0);
	}

	@Test
	public void discoBallReadsItsSphereAndLoadsEachTexture() {
		DiscoBall ball = new DiscoBall();
		ball.create(context);
		ball.openGL_init(context);
		assertEquals(1, ball.obj.parts.size());
		HashSet<Integer> ids = new HashSet<Integer>();
		// Loads each strTexture entry in turn and collects the id of the texture added last.
		for (int n = 0; n < ball.strTexture.length; n++) {
			ball.setTexture(n);
			ids.add(ball.texBall.getId());
		}
		// Fifteen distinct ids, none of them 0 (GL's name for no texture), means every selection
		// loaded a texture of its own.
		assertEquals(15, ids.size());
		assertFalse(ids.contains(0));
	}
}
