/*
 * Draws a textured quad through a seven-tap diagonal blur shader. create must run first, because
 * it replaces obj with the quad that openGL_init then configures. openGL_init compiles strVSBlur
 * and strFSBlur and caches the two uniform locations that draw uploads. setScreen stores the
 * window size in matrixWindow, calcMatrix turns it into an orthographic matrix, and draw sends
 * that matrix and u_PixelOffset before drawing the quad. Of the tunable fields, only u_PixelOffset
 * reaches the shader.
 */
package com.drarivo.aquarium;

import android.content.Context;
import android.opengl.GLES20;

import com.melbelio.OpenGL.GLES20Utils;
import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Object3D2;
import com.melbelio.OpenGL.Object3D2Matrix;
import com.melbelio.OpenGL.Vec3f;

public class Blur {
	Object3D2 	tmpObj					= null;
	/**
	 * Replaced by the quad from create, so openGL_init and draw use the quad only if create ran
	 * first.
	 */
	Object3D2 	obj 					= new Object3D2();
	Object3D2Matrix 	matrixWindow	= new Object3D2Matrix();
	
	int 				shader_envir 		= -1;
	int 				gr_u_MVPMatrix 		= -1;
	int 				gr_u_MatDiffuse 	= -1;
	int 				gr_u_Density 		= -1;
	int 				gr_u_PixelOffset	= -1;
	int 				gr_u_PowRays 		= -1;
	int 				textureID			= -1;
	int 				textureDiscID 		= -1;
	float 				scaleA				= 1000;
	/**
	 * Field initializers run in order, so this is 1000 * 0.5 = 500.
	 */
	float 				scaleB				= scaleA*0.5f;
	int 				samples				= 160;
    /**
     * Changed by setPixelOffset and uploaded on every draw. With 0, all seven taps read the same
     * texel, and since the weights sum to 1 the output equals the input.
     */
    float 				u_PixelOffset		= 1.0f/512.0f;
    Vec3f 				scale				= new Vec3f(scaleA,scaleA,scaleA);
	float 				intensity			= 0.5f;
	float 				powRays				= 4.0f; 
	float 				density				= 0.75f;
	long 				timeSeconds			= 0;
	
	
	String strFS = "precision highp float;" +	// default precision needed for OpenGL ES
			"uniform sampler2D u_TextureA;" +
	 		"uniform vec4 u_MatDiffuse;" +
	 		"varying vec2 v_TexCoordinate;" + 
	 		"void main()" +
		      "{" +
		      "vec3 color;" +
		      "color = texture2D(u_TextureA, v_TexCoordinate).rgb;" +
			  "gl_FragColor.rgb = color.rgb;" + 
			  "gl_FragColor.a = 1.0;" +
		      "}";
	
	String strVS = "precision mediump float;" +
			"uniform mat4 u_MVPMatrix;" +
			"attribute vec3 a_Position;" +
			"attribute vec2 a_TexCoordinate;" +
			"varying vec2 v_TexCoordinate;" +
			"void main()" +
				"{" +
				"v_TexCoordinate = a_TexCoordinate;" +
				"gl_Position = u_MVPMatrix *" +
				  "vec4(a_Position,1.0);" +
				"}";

	/**
	 * Samples seven texels along a diagonal, shifting x and y equally by b.x*u_PixelOffset: with
	 * the default 1/512, tap 0 reads at (-3/512, -3/512). Each color is weighted by b.y, and the
	 * weights add up to 1. GLSL ES 1.00 has no array initializers, so main fills the table.
	 */
	String strFSBlur = "precision highp float;" +
			"uniform sampler2D u_TextureA;" +
			"uniform float u_PixelOffset;" +
	 		"varying vec2 v_TexCoordinate;" + 
	 		"void main()" +
		      "{" +
	 		"vec2 gaussFilter[7];" +
	 		"gaussFilter[0] = vec2(-3.0,\t0.015625); gaussFilter[1] = vec2(-2.0,\t0.09375);" +
			"gaussFilter[2] = vec2(-1.0,\t0.234375); gaussFilter[3] = vec2(0.0,\t0.3125);" +
			"gaussFilter[4] = vec2(1.0,\t0.234375); gaussFilter[5] = vec2(2.0,\t0.09375);" +
			"gaussFilter[6] = vec2(3.0,\t0.015625);" +
        "vec2 a = v_TexCoordinate;" +
		      "vec3 sum=vec3(0.0);" +
        "for( int i = 0; i < 7; i++ )" +
          "{" +
          "vec2 b = gaussFilter[i]; " +
          "sum += texture2D(u_TextureA, vec2( a.x+b.x*u_PixelOffset, a.y+b.x*u_PixelOffset)).xyz*b.y;" +
          "}" +
			  "gl_FragColor.rgb = sum;" + 
			  "gl_FragColor.a = 1.0;" +
		      "}";
	String strVSBlur = "precision highp float;" +
			"uniform mat4 u_MVPMatrix;" +
			"attribute vec3 a_Position;" +
			"attribute vec2 a_TexCoordinate;" +
			"varying vec2 v_TexCoordinate;" +
			"void main()" +
				"{" +
				"v_TexCoordinate = a_TexCoordinate;" +
				"gl_Position = u_MVPMatrix*vec4(a_Position,1.0);"+
				"}";

	public Blur()
	{
	}
	
	public void create(Context context)
	{
		obj = MeshFileHandler.createZeroAlignQuad();
	}
	public void setScreen(int x,int y)
	{
		// Stores width and height as the matrix scale with zero depth; calcMatrix reads them back
		// from matrixWindow.scale.
		matrixWindow.setScale(x,y,0);
	}
	public void setCamera(Vec3f eye,Vec3f center,Vec3f up)
	{
		matrixWindow.setCamera(eye, center, up);
	}
	
	public void openGL_init(Context context)
	{
		// The uniform locations below are looked up in this program and are valid only for it.
		shader_envir = GLES20Utils.LoadProgram(strVSBlur, strFSBlur);
		gr_u_MVPMatrix = obj.getUniformLocation(shader_envir, "u_MVPMatrix");
		gr_u_PixelOffset = obj.getUniformLocation(shader_envir, "u_PixelOffset");
		obj.addShaderProgram(shader_envir);
		obj.setDrawElements(true);
		obj.setDrawWithBuffers(true);
		// Depth test, culling and blending are all off, so the quad replaces whatever lies under
		// it, whatever the draw order or winding.
		obj.enableDepthTest(false);
		obj.enableCullFace(false);
		obj.useBlend(false);
		obj.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	}
	public void setTextureID(int id)
	{
		// Slot 0 holds the image to blur; the shader has a single sampler, u_TextureA.
		obj.setTextureID(0,id,false);
	}
	public void setPixelOffset(float offset)
	{
		this.u_PixelOffset = offset;
	}
	public void setIntensity(float intensity)
	{
		this.intensity = intensity;
	}
	public void setPowRays(float powRays)
	{
		this.powRays = powRays;
	}
	public void setDensity(float density)
	{
		this.density = density;
	}
	public void setSamples(int samples)
	{
		this.samples = samples;
	}
	public void draw()
	{
		obj.prepare(0);
		// The matrix comes from the last calcMatrix call, so calcMatrix must follow any setScreen
		// before drawing.
		obj.uniformMatrix4fv(gr_u_MVPMatrix, matrixWindow.mMVPMatrix);
		obj.uniform1f(gr_u_PixelOffset,this.u_PixelOffset);
		obj.draw(0);
	}
	public void calcMatrix(float[] proj) {
		// Depends only on the size from setScreen: setScreen(1080,1920) leads to
		// calcMatrixOrtho(1080, 1920, 1).
		matrixWindow.calcMatrixOrtho(matrixWindow.scale.x,matrixWindow.scale.y,1.0f);
	}
}
