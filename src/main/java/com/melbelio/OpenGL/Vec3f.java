package com.melbelio.OpenGL;

/**
 * A three-component float vector.
 */
public class Vec3f {
	public float x;
	public float y;
	public float z;

	public Vec3f()
	{
	}
	public Vec3f(float x,float y,float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	/**
	 * Scales the vector to unit length. A zero vector becomes NaN in each component.
	 */
	public void normalize()
	{
		float length = (float) Math.sqrt(x*x+y*y+z*z);
		x /= length;
		y /= length;
		z /= length;
	}
}
