package com.drarivo.aquarium;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Blur's screen quad drawn through a light-scattering shader: each fragment adds up the texels
 * taken on the line from it toward the light point, the step scaled by density and the sum by
 * intensity. powRays is kept, as in Blur, and not used.
 */
public class GodRays extends Blur {
	int 				gr_u_LightXY 		= -1;
	int 				gr_u_Samples 		= -1;
	int 				gr_u_Intensity 		= -1;
	float 				lightX				= 0.5f;
	float 				lightY				= 0.5f;

	/**
	 * GLSL ES 1.0 loops need a constant bound: the loop runs to the samples seek bar's maximum
	 * and stops at u_Samples.
	 */
	String strFSGodRays = "precision highp float;" +
			"uniform sampler2D u_TextureA;" +
			"uniform vec2 u_LightXY;" +
			"uniform float u_Density;" +
			"uniform float u_Samples;" +
			"uniform float u_Intensity;" +
	 		"varying vec2 v_TexCoordinate;" +
	 		"const int maxSamples = 160;" +
	 		"void main()" +
		      "{" +
		      "float n = max(u_Samples, 1.0);" +
		      "vec2 uv = v_TexCoordinate;" +
		      "vec2 step = (u_LightXY-uv)*u_Density/n;" +
		      "vec3 sum = vec3(0.0);" +
		      "for( int i = 0; i < maxSamples; i++ )" +
		        "{" +
		        "if (float(i) >= u_Samples) break;" +
		        "sum += texture2D(u_TextureA, uv).rgb;" +
		        "uv += step;" +
		        "}" +
			  "gl_FragColor.rgb = sum*u_Intensity/n;" +
			  "gl_FragColor.a = 1.0;" +
		      "}";

	public GodRays()
	{
		strFSBlur = strFSGodRays;
	}
	public void openGL_init(Context context)
	{
		super.openGL_init(context);
		gr_u_LightXY = obj.getUniformLocation(shader_envir, "u_LightXY");
		gr_u_Density = obj.getUniformLocation(shader_envir, "u_Density");
		gr_u_Samples = obj.getUniformLocation(shader_envir, "u_Samples");
		gr_u_Intensity = obj.getUniformLocation(shader_envir, "u_Intensity");
	}
	/**
	 * The light point, 0..1 of the texture from its bottom left.
	 */
	public void setGodRaysXY(float x,float y)
	{
		lightX = x;
		lightY = y;
	}
	public void draw()
	{
		obj.prepare(0);
		obj.uniformMatrix4fv(gr_u_MVPMatrix, matrixWindow.mMVPMatrix);
		GLES20.glUniform2f(gr_u_LightXY, lightX, lightY);
		obj.uniform1f(gr_u_Density, density);
		obj.uniform1f(gr_u_Samples, samples);
		obj.uniform1f(gr_u_Intensity, intensity);
		obj.draw(0);
	}
}
