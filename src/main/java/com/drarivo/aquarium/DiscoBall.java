/*
 * Draws a textured sphere mesh whose colour is either fixed or cycling, and maps between screen
 * and scene at its position. create loads the mesh and keeps the Context that setTexture later
 * needs. openGL_init compiles the shader once and reapplies opaque, depth-tested, back-culled draw
 * settings. Two matrices share position, scale and camera: matrix also accumulates rotation and
 * feeds draw, while matrix2 carries no rotation and serves gluProject and gluUnProject. calcMatrix
 * must run before draw or the projections so both are current.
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

public class DiscoBall {
	ColorShiftRGB rgb	= new ColorShiftRGB();
	float r;
	float g;
	float b;
	Object3D2 	obj 					= null;
	Object3D2Matrix 	matrix			= new Object3D2Matrix();
	/**
	 * Shares position, scale and camera with matrix but none of its rotation, so projections
	 * through it do not depend on the ball's spin.
	 */
	Object3D2Matrix 	matrix2			= new Object3D2Matrix();
	Texture 			texBall			= new Texture();		// Einzeltextur
	int 				textureSel		= 0; 
	/**
	 * Fifteen names, so setTexture accepts indices 0 to 14; each is prefixed with DiscoBall/.
	 */
	String[] strTexture = {"dots.jpg","dots2.jpg","dotscolors3.jpg","dotscolors4.jpg",
			"dotssmall.jpg","stars.jpg","stars2.jpg","heartsphere.jpg","heartsphere2.jpg",
			"realstars.jpg","heartspherecolors.jpg","heartspherecolors2.jpg","starscolors.jpg","starscolors2.jpg","starsgoldsilver2.jpg"};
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
	Vec3f 				scale 			= new Vec3f(40,40,40);
	float				time			= 0;
	boolean				loadOnce		= true;
	Context 			context			= null;
	/**
	 * True by default, so draw uses the r, g, b fields, which start at 0. Until setRGB runs, the
	 * ball's colour is black, with alpha from the texture.
	 */
	boolean				bStaticColor	= true;
	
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
	 * The output is the texel times u_MatDiffuse, so the texture and the colour uniform alone
	 * decide the ball's colour.
	 */
	String strFSFish = "precision highp float;" +
			"uniform sampler2D u_TextureA;" + 				//TextureUnit 0
			"uniform vec4 u_MatDiffuse;" +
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
			"vec4 tex = texture2D(u_TextureA, v_TexCoordinate);;" +
			"vec4 cubeColor = u_MatDiffuse*tex;" +
			"color = cubeColor;" +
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
	
	public void create(Context context)
	{
		this.context = context;
		// Keeps the Context so that setTexture can load later images through it.
		obj = MeshFileHandler.readOBJ_To_Object3D2(context, "DiscoBall/sphereseg48");
	}
	public void setXYZ(float x,float y,float z)
	{
		matrix.setXYZ(x, y, z);
	}
	public void setXYZ2(float x,float y,float z)
	{
		matrix2.setXYZ(x, y, z);
	}
	public void setScale(float s)
	{
		// Sets both matrices so the projections match the drawn ball. openGL_init later resets
		// only matrix to 100, so call this after openGL_init to keep the two equal.
		matrix.scale.x = s;
		matrix.scale.y = s;
		matrix.scale.z = s;
		matrix2.scale.x = s;
		matrix2.scale.y = s;
		matrix2.scale.z = s;
	}
	public void setTime(float f)
	{
		this.time = f;
	}
	public void enableStaticColor(boolean b)
	{
		bStaticColor = b;
	}
	public void setRGB(float r,float g,float b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public void setTexture(int n)
	{
		// Deletes first and indexes second, so an n outside 0 to 14 throws at the array access
		// after the old texture is already gone.
		texBall.DeleteTextures();
		texBall.LoadAdd(context, "DiscoBall/"+strTexture[n], true,true);
		// Points slot 0 at the new texture; obj must exist, so create has to run first.
		obj.setTextureID(0,texBall.getId(),false);
	}
	public void addRotationX(float r)
	{
		// Angles accumulate across calls; matrix2 is not touched.
		matrix.rsx+=r;
		matrix.enableDeltaRotate = true;
	}
	public void addRotationY(float r)
	{
		matrix.rsy+=r;
		matrix.enableDeltaRotate = true;
	}
	public void addRotationZ(float r)
	{
		// Unlike the X and Y versions, this leaves enableDeltaRotate unchanged.
		matrix.rsz+=r;
	}
	public void setCamera(Vec3f eye,Vec3f center,Vec3f up)
	{
		matrix.setCamera(eye, center, up);
		matrix2.setCamera(eye, center, up);
	}
	public void calcMatrix(float[] proj) {
		matrix.calcMatrix(proj,0,0);
		matrix2.calcMatrix(proj,0,0);
	}
	public float[] gluProject(float[] proj,int screenWidth,int screenHeight) {
		// Projects through the unrotated matrix2 with the given projection and screen size;
		// calcMatrix should have run with the same proj.
		return matrix2.gluProject(proj, 0, 0, -320, screenWidth, screenHeight); 
	}
	public float[] gluUnProject(float winx,float winy,float[] proj,int screenWidth,int screenHeight) {
		// Maps a window point at depth 0, the near plane in gluUnProject terms, back through
		// matrix2.
		return matrix2.gluUnProject(winx,winy,0,proj,screenWidth, screenHeight);
	}
	public void openGL_init(Context context)
	{
		if(loadOnce)
		{
			loadOnce= false;

			// Compiled once per instance; the settings below are reapplied on every call.
			shader0 = GLES20Utils.LoadProgram(strVSFish, strFSFish);
			fish0_u_MVPMatrix = obj.getUniformLocation(shader0, "u_MVPMatrix");
			fish0_u_MVMatrix = obj.getUniformLocation(shader0, "u_MVMatrix");
			fish0_u_NormalMatrix = obj.getUniformLocation(shader0, "u_NormalMatrix");
			fish0_u_MatDiffuse = obj.getUniformLocation(shader0, "u_MatDiffuse");
		}
		obj.addShaderProgram(shader0);
		obj.setDrawElements(false);
		obj.setDrawWithBuffers(true);
		matrix.setScale(100,100,100);
		// Depth test and back-face culling on with blending off: the sphere is drawn opaque and
		// hides what lies behind it.
		obj.enableDepthTest(true);
		obj.enableCullFace(true);
		obj.useBlend(false);
		obj.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE);
		obj.setCullFaceFunc(GLES20.GL_BACK);
	}
	public void deleteBuffers() {
		if (obj != null)
			obj.deleteBuffers();
		System.gc();
	}
	public void draw()
	{
		obj.prepare(0);
		obj.useProgram(0);
		obj.uniformMatrix4fv(fish0_u_MVPMatrix, matrix.mMVPMatrix);
		obj.uniformMatrix4fv(fish0_u_MVMatrix, matrix.mMVMatrix);
		obj.uniformMatrix4fv(fish0_u_NormalMatrix, matrix.mNormalMatrix);
		// Static mode uses setRGB's values, otherwise the cycling colour. That colour shifts by
		// 0.05 every draw in both modes, so switching modes picks up wherever it has drifted.
		if(bStaticColor) obj.uniform4f(fish0_u_MatDiffuse,r,g,b,1);
		else obj.uniform4f(fish0_u_MatDiffuse,rgb.red,rgb.green,rgb.blue,1);
		
		obj.draw(0);
		rgb.shift(0.05f);
	}

}
