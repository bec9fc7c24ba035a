package com.melbelio.OpenGL;

import android.opengl.GLU;
import android.opengl.Matrix;

/**
 * An object's place, scale, rotation and camera, and the matrices made from them. rsx, rsy and
 * rsz turn the object about itself and ry about the world's Y axis, all in degrees.
 */
public class Object3D2Matrix {
	public float[] mMVPMatrix = new float[16];
	public float[] mMVMatrix = new float[16];
	public float[] mNormalMatrix = new float[16];
	float[] mViewMatrix = new float[16];
	float[] mModelMatrix = new float[16];
	/** The rotation kept while enableDeltaRotate is set. */
	float[] mRotationMatrix = new float[16];
	float[] tmp = new float[16];
	public Vec3f position = new Vec3f();
	public Vec3f scale = new Vec3f(1,1,1);
	public float rsx;
	public float rsy;
	public float rsz;
	public float ry;
	float rsxApplied;
	float rsyApplied;
	/**
	 * When set, the rsx and rsy added since the last calcMatrix turn the kept rotation further
	 * about the world's X and Y axes, so the object rolls the way it is turned.
	 */
	public boolean enableDeltaRotate = false;

	public Object3D2Matrix()
	{
		Matrix.setIdentityM(mViewMatrix, 0);
		Matrix.setIdentityM(mRotationMatrix, 0);
	}
	public void setScale(float x,float y,float z)
	{
		scale.x = x;
		scale.y = y;
		scale.z = z;
	}
	public void setXYZ(float x,float y,float z)
	{
		position.x = x;
		position.y = y;
		position.z = z;
	}
	public void setCamera(Vec3f eye,Vec3f center,Vec3f up)
	{
		Matrix.setLookAtM(mViewMatrix, 0, eye.x, eye.y, eye.z, center.x, center.y, center.z, up.x, up.y, up.z);
	}
	/**
	 * Fills mMVMatrix (camera times model), mMVPMatrix at mvpOffset (proj at projOffset times
	 * mMVMatrix) and mNormalMatrix (the inverse transpose of mMVMatrix).
	 */
	public void calcMatrix(float[] proj,int projOffset,int mvpOffset)
	{
		Matrix.setIdentityM(mModelMatrix, 0);
		Matrix.translateM(mModelMatrix, 0, position.x, position.y, position.z);
		Matrix.rotateM(mModelMatrix, 0, ry, 0, 1, 0);
		if (enableDeltaRotate) {
			Matrix.setRotateM(tmp, 0, rsx-rsxApplied, 1, 0, 0);
			Matrix.rotateM(tmp, 0, rsy-rsyApplied, 0, 1, 0);
			Matrix.multiplyMM(mMVMatrix, 0, tmp, 0, mRotationMatrix, 0);
			System.arraycopy(mMVMatrix, 0, mRotationMatrix, 0, 16);
			rsxApplied = rsx;
			rsyApplied = rsy;
			Matrix.multiplyMM(tmp, 0, mModelMatrix, 0, mRotationMatrix, 0);
			System.arraycopy(tmp, 0, mModelMatrix, 0, 16);
		} else {
			Matrix.rotateM(mModelMatrix, 0, rsx, 1, 0, 0);
			Matrix.rotateM(mModelMatrix, 0, rsy, 0, 1, 0);
		}
		Matrix.rotateM(mModelMatrix, 0, rsz, 0, 0, 1);
		Matrix.scaleM(mModelMatrix, 0, scale.x, scale.y, scale.z);
		Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, mvpOffset, proj, projOffset, mMVMatrix, 0);
		Matrix.invertM(tmp, 0, mMVMatrix, 0);
		Matrix.transposeM(mNormalMatrix, 0, tmp, 0);
	}
	/**
	 * Makes mMVPMatrix an orthographic view of a w by h window with depth -f..f, origin bottom
	 * left, times position and scale: a quad from (0,0) to (1,1) scaled by (w,h) fills the view.
	 */
	public void calcMatrixOrtho(float w,float h,float f)
	{
		Matrix.setIdentityM(mMVMatrix, 0);
		Matrix.translateM(mMVMatrix, 0, position.x, position.y, position.z);
		Matrix.scaleM(mMVMatrix, 0, scale.x, scale.y, scale.z);
		Matrix.orthoM(tmp, 0, 0, w, 0, h, -f, f);
		Matrix.multiplyMM(mMVPMatrix, 0, tmp, 0, mMVMatrix, 0);
	}
	/**
	 * Window coordinates (pixels, origin bottom left) of the point (x, y) of the object's plane,
	 * counted from the object's position, through the camera and proj. z, a depth along the view,
	 * does not move the point on the screen: with x and y 0 this is the object's center.
	 */
	public float[] gluProject(float[] proj,float x,float y,float z,int w,int h)
	{
		float[] win = new float[3];
		GLU.gluProject(position.x+x, position.y+y, position.z, mViewMatrix, 0, proj, 0, new int[]{0, 0, w, h}, 0, win, 0);
		return win;
	}
	/**
	 * The world point that the camera and proj show at the window point (winx, winy, winz):
	 * pixels from the bottom left, winz 0 on the near plane and 1 on the far one.
	 */
	public float[] gluUnProject(float winx,float winy,float winz,float[] proj,int w,int h)
	{
		float[] obj = new float[4];
		GLU.gluUnProject(winx, winy, winz, mViewMatrix, 0, proj, 0, new int[]{0, 0, w, h}, 0, obj, 0);
		return new float[]{obj[0]/obj[3], obj[1]/obj[3], obj[2]/obj[3]};
	}
}
