/*
 * Renders a grid of cubes with a textured specular shader and additive blending. create builds the
 * cube mesh. On its first call only, openGL_init loads the cube texture, compiles strVSFish and
 * strFSFish and caches their uniform locations; it reapplies the draw settings on every call.
 * Setters store colour, light and tuning values in fields and in matrix. calcMatrix refreshes the
 * matrices, and draw uploads them with those values before drawing, then advances the shifting
 * colour for the next frame.
 */
package com.drarivo.aquarium;

import android.content.Context;
import android.opengl.GLES20;

import com.melbelio.OpenGL.ColorShiftRGB;
import com.melbelio.OpenGL.GLES20Utils;
import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Object3D2;
import com.melbelio.OpenGL.Object3D2Matrix;
import com.melbelio.OpenGL.Texture;
import com.melbelio.OpenGL.Vec3f;

public class Cubes {
	ColorShiftRGB rgb	= new ColorShiftRGB();
	float r;
	float g;
	float b;
	Object3D2 	obj 					= null;
	Object3D2Matrix 	matrix			= new Object3D2Matrix();
	
	Texture 			texCubes		= new Texture();		// Einzeltextur

	int 				shader0 		= -1;
	int 				fish0_u_MVPMatrix = -1;
	int 				fish0_u_MVMatrix = -1;
	int 				fish0_u_NormalMatrix = -1;
	int 				fish0_u_MatDiffuse = -1;
	int 				fish0_u_LightPos = -1;
	int 				fish0_u_Time 	= -1;
	int 				fish0_u_MinLight = -1;
	int 				fish0_u_Shine 	= -1;
	int 				fish0_u_PowColor = -1;
	int 				fish0_u_PowSpec = -1;
	int 				textureID		= -1;
	Vec3f 				scale 			= new Vec3f(40,40,40);
	/**
	 * Used as an eye-space position: the vertex shader subtracts the model-view vertex from it
	 * directly, so the light stays fixed relative to the camera rather than the scene.
	 */
	Vec3f 				lightPos	 	= new Vec3f(1000,1000,1000);
	Vec3f 				fenPos	 	= new Vec3f(-0.1745f,-0.1221f,0.08315f);
	float				fenTime			= 0;
	float 				fenStrength		= 0.00f;
	float				time			= 0;
	float 				minLight		= 0.5f;
	
	/**
	 * Guards the texture load, shader compile and uniform lookups so that repeated openGL_init
	 * calls do not repeat them; nothing in this class sets it back to true.
	 */
	boolean				loadOnce		= true;
	private float 		shine			= 1.0f;
	/**
	 * Exponents applied to each texel channel in the fragment shader. With 18, a channel of 0.9
	 * becomes about 0.15 and 0.5 becomes about 0.000004, so only bright texels keep their colour.
	 */
	private float 		powColor		= 18.0f;
	private float 		powSpec			= 18.0f;
	
	/**
	 * Works in eye space: the normal goes through u_NormalMatrix with w = 0 so translation drops
	 * out, v_LightVec points from the vertex to u_LightPos, and v_EyeVec is the vertex position
	 * itself because the eye sits at the origin.
	 */
	String strVSFish = "precision highp float;" +	// default precision needed for OpenGL ES
			"uniform mat4 u_MVPMatrix;" +
			"uniform mat4 u_MVMatrix;" +
			"uniform mat4 u_NormalMatrix;" +
			"uniform vec4 u_LightPos;" +
			"attribute vec3 a_Position;" +
			"attribute vec3 a_Normal;" +
			"attribute vec2 a_TexCoordinate;" +
			"varying vec2 v_TexCoordinate;" +
			"varying vec3 v_Normal;" +
			"varying vec3 v_LightVec;" +
			"varying vec3 v_EyeVec;" + 
			"const float pi = 3.14159;" +
			"void main() {" +
				"vec4 newpos = vec4(a_Position,1.0);" +
				"v_TexCoordinate = a_TexCoordinate;" +
				"vec4 mvVertex =  (u_MVMatrix)*(newpos);" +
				"v_Normal = normalize(vec3(u_NormalMatrix*vec4(a_Normal,0.0)));" +
				"v_LightVec = (u_LightPos.xyz-mvVertex.xyz);" +
				"v_EyeVec = (mvVertex.xyz);" +
				
				"gl_Position =  u_MVPMatrix * newpos;" + // final position
				"}";
	/**
	 * The specular factor r = max(dot(R,E),0)^u_Shine is raised to at least u_MinLight. mix(c, c +
	 * t*r, r) reduces to c + r*r*t, so with the default floor of 0.5 every fragment gets at least
	 * a quarter of the u_PowSpec-sharpened texel added to its diffuse colour.
	 */
	String strFSFish = "precision highp float;" +
			"uniform sampler2D u_TextureA;" + 				//TextureUnit 0
			"uniform vec4 u_MatDiffuse;" +
			"uniform vec4 u_MatSpecular;" +
			"uniform float u_MinLight;" +
			"uniform float u_Shine;" +
			"uniform float u_PowColor;" +
			"uniform float u_PowSpec;" +
			"varying vec2 v_TexCoordinate;" +
			"varying vec3 v_Normal;" +
			"varying vec3 v_LightVec;" +
			"varying vec3 v_EyeVec;" + 

			"void main() {"+

			"vec3 L = normalize(v_LightVec);" +
			"vec3 N=  normalize(v_Normal);" +
			"vec3 E = normalize(-v_EyeVec);" +
			"vec3 R = normalize(-reflect(L,N));" +
			"vec4 color;" +
			"float r = pow(max(dot(R,E),0.0),u_Shine);" +
			"vec4 tex = texture2D(u_TextureA, v_TexCoordinate);;" +
			"vec4 tex2 = vec4(pow(tex.r,u_PowSpec),pow(tex.g,u_PowSpec),pow(tex.b,u_PowSpec),tex.a);" +
			"if (r<u_MinLight) r=u_MinLight;" +
			"vec4 specularTerm = vec4(1.0)* r;" +
			"tex = vec4(pow(tex.r,u_PowColor),pow(tex.g,u_PowColor),pow(tex.b,u_PowColor),tex.a);" +
			"vec4 cubeColor = u_MatDiffuse*tex;" +
			"color = mix(cubeColor,cubeColor+tex2*(specularTerm),r);" +
			"gl_FragColor = color;" +
			"}";
	
	String strFS = "precision mediump float;" +	// default precision needed for OpenGL ES
			"uniform sampler2D u_TextureA;" +
			"uniform vec4 u_MatDiffuse;" +
			"varying vec2 v_TexCoordinate;" +

			"void main()" +
			"{" +
			"vec3 color;"+
			"color = texture2D(u_TextureA, v_TexCoordinate).rgb;" +
			"gl_FragColor.rgb = color.rgb;" + 
			"gl_FragColor.a = 1.0;"+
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
	
	public void create(Context context,int nSegCubeX,int nSegCubeY,int nSegCubeZ,float fCubeDim,float gap)
	{
		// Must run before openGL_init, draw and the texture setters, all of which dereference obj.
		obj = MeshFileHandler.createCubes(nSegCubeX,nSegCubeY,nSegCubeZ,fCubeDim,gap);
	}
	public void setCausticTexID(int id)
	{
		// Uses slot 1; openGL_init puts the cube texture in slot 0 of the first part.
		obj.setTextureID(1,id,false);
	}
	public void setShine(float shine)
	{
		this.shine = shine;
	}
	public void setPowColor(float pow)
	{
		this.powColor = pow;
	}
	public void setPowSpec(float pow)
	{
		this.powSpec = pow;
	}
	public void setMinLight(float l)
	{
		this.minLight = l;
	}
	public void setXYZ(float x,float y,float z)
	{
		matrix.setXYZ(x, y, z);
	}
	public void setTime(float f)
	{
		this.time = f;
	}
	public void setRGB(float r,float g,float b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public void setLightPos(float x,float y,float z)
	{
		lightPos.x = x;
		lightPos.y = y;
		lightPos.z = z;
	}
	public void setRotationY(float ry)
	{
		matrix.ry=ry;
	}
	public void setRotationZ(float rsz)
	{
		matrix.rsz = rsz;
	}
	public void setCamera(Vec3f eye,Vec3f center,Vec3f up)
	{
		matrix.setCamera(eye, center, up);
	}
	public void setMatrix(Object3D2Matrix matrix)
	{
		// Keeps the caller's object, not a copy, so later setXYZ, rotation and camera calls here
		// also change it for every other holder.
		this.matrix = matrix;
	}
	public void calcMatrix(float[] proj) {
		matrix.calcMatrix(proj,0,0);
	}
	
		  

	public void openGL_init(Context context)
	{
		if(loadOnce)
		{
			loadOnce= false;
			// Loaded once per instance, but attached to the mesh below on every call.
			texCubes.LoadAdd(context, "Cubes/cube.png", true,true);

			shader0 = GLES20Utils.LoadProgram(strVSFish, strFSFish);
			fish0_u_MVPMatrix = obj.getUniformLocation(shader0, "u_MVPMatrix");
			fish0_u_MVMatrix = obj.getUniformLocation(shader0, "u_MVMatrix");
			fish0_u_NormalMatrix = obj.getUniformLocation(shader0, "u_NormalMatrix");
			fish0_u_MatDiffuse = obj.getUniformLocation(shader0, "u_MatDiffuse");
			fish0_u_LightPos = obj.getUniformLocation(shader0, "u_LightPos");
			fish0_u_Time 	= obj.getUniformLocation(shader0, "u_Time");
			fish0_u_MinLight = obj.getUniformLocation(shader0, "u_MinLight");
			fish0_u_Shine 	= obj.getUniformLocation(shader0, "u_Shine");
			fish0_u_PowColor = obj.getUniformLocation(shader0, "u_PowColor");
			fish0_u_PowSpec = obj.getUniformLocation(shader0, "u_PowSpec");
		}
		obj.addShaderProgram(shader0);
		obj.setDrawElements(true);
		obj.setDrawWithBuffers(true);
		// Runs on every call and overwrites any scale set on matrix earlier, including on a matrix
		// handed in through setMatrix.
		matrix.setScale(500,500,500);
		obj.enableDepthTest(false);
		obj.enableCullFace(false);
		// GL_ONE/GL_ONE blending with depth testing off means every cube fragment adds to what is
		// already drawn. Overlapping cubes therefore brighten each other, and draw order does not
		// change the sum.
		obj.useBlend(true);
		obj.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE);
		obj.setCullFaceFunc(GLES20.GL_BACK);
		obj.parts.get(0).setTextureID(0,texCubes.getId(),false);
	}
	public void deleteBuffers() {
		if (obj != null)
			obj.deleteBuffers();
		// System.gc is only a request to the JVM.
		System.gc();
	}
	public void draw()
	{
		obj.prepare(0);
		obj.useProgram(0);
		// Matrices come from the last calcMatrix call, so it must run after moving, rotating or
		// changing the camera.
		obj.uniformMatrix4fv(fish0_u_MVPMatrix, matrix.mMVPMatrix);
		obj.uniformMatrix4fv(fish0_u_MVMatrix, matrix.mMVMatrix);
		obj.uniformMatrix4fv(fish0_u_NormalMatrix, matrix.mNormalMatrix);
		// The diffuse colour comes from the cycling ColorShiftRGB, not from the r, g, b fields
		// that setRGB fills.
		obj.uniform4f(fish0_u_MatDiffuse,rgb.red,rgb.green,rgb.blue,1);
		obj.uniform4f(fish0_u_LightPos,lightPos.x,lightPos.y,lightPos.z,1);
		obj.uniform1f(fish0_u_Shine,this.shine);
		obj.uniform1f(fish0_u_PowColor,this.powColor);
		obj.uniform1f(fish0_u_PowSpec,this.powSpec);
		
		obj.uniform1f(fish0_u_MinLight, minLight);
		obj.draw(0);
		// Advanced after drawing, so this frame's colour was set by the previous call; it moves
		// 0.1 per draw.
		rgb.shift(0.1f);
	}

}
