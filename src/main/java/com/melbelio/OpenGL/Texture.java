package com.melbelio.OpenGL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GL textures made from image assets. getId gives the one added last.
 */
public class Texture {
	ArrayList<Integer> ids = new ArrayList<Integer>();

	/**
	 * mipmap filters the texture through mipmaps when it is drawn smaller; repeat wraps the texture
	 * coordinates, otherwise they are clamped to the edge.
	 */
	public void LoadAdd(Context context,String assetPath,boolean mipmap,boolean repeat)
	{
		Bitmap bitmap;
		try (InputStream in = context.getAssets().open(assetPath)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new RuntimeException("Texture "+assetPath, e);
		}
		int[] id = new int[1];
		GLES20.glGenTextures(1, id, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
		int wrap = repeat ? GLES20.GL_REPEAT : GLES20.GL_CLAMP_TO_EDGE;
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmap) GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		bitmap.recycle();
		ids.add(id[0]);
	}
	public int getId()
	{
		return ids.get(ids.size()-1);
	}
	public void DeleteTextures()
	{
		for (int id : ids) GLES20.glDeleteTextures(1, new int[]{id}, 0);
		ids.clear();
	}
}
