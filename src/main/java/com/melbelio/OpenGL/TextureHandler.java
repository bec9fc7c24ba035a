/*
 * Keeps Texture objects in a list; add returns the new texture's index, which get takes back.
 */
package com.melbelio.OpenGL;

import java.util.ArrayList;

/**
 * Keeps textures by index.
 */
public class TextureHandler {
	ArrayList<Texture> textures = new ArrayList<Texture>();

	public int add(Texture texture)
	{
		textures.add(texture);
		// Index of the entry just added: 0 for the first texture, 1 for the second.
		return textures.size()-1;
	}
	public Texture get(int index)
	{
		return textures.get(index);
	}
}
