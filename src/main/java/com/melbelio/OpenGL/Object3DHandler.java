/*
 * Stores Object3Ds in a list and hands out their positions as handles.
 */
package com.melbelio.OpenGL;

import java.util.ArrayList;

/**
 * Keeps Object3Ds by index.
 */
public class Object3DHandler {
	ArrayList<Object3D> objects = new ArrayList<Object3D>();

	public int add(Object3D object)
	{
		objects.add(object);
		// The first object added gets 0, the next 1.
		return objects.size()-1;
	}
	public Object3D get(int index)
	{
		return objects.get(index);
	}
}
