package com.melbelio.OpenGL;

/**
 * A mesh with its own matrix, drawn with its first program: the loading and trial-over sprites.
 */
public class Object3D extends Object3D2 {
	Object3D2Matrix matrix = new Object3D2Matrix();

	public void setScale(float x,float y,float z)
	{
		matrix.setScale(x, y, z);
	}
	/**
	 * The camera sits at (x, y, z) and looks at the origin, Y up.
	 */
	public void setCameraEye(float x,float y,float z)
	{
		matrix.setCamera(new Vec3f(x,y,z), new Vec3f(), new Vec3f(0,1,0));
	}
	/**
	 * Adds to the rotations about the object's own axes, in degrees.
	 */
	public void addRotation(float x,float y,float z)
	{
		matrix.rsx += x;
		matrix.rsy += y;
		matrix.rsz += z;
	}
	public void calcMatrix(float[] proj)
	{
		matrix.calcMatrix(proj, 0, 0);
	}
	/**
	 * Draws with the matrix from the last calcMatrix, which proj must have been given to.
	 */
	public void draw(float[] proj)
	{
		prepare(0);
		uniformMatrix4fv(getUniformLocation(programs.get(0), "u_MVPMatrix"), matrix.mMVPMatrix);
		draw(0);
	}
}
