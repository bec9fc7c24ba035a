/*
 * setupRenderToTexture builds a framebuffer with an RGBA texture and a 16-bit depth renderbuffer
 * of the same size, then returns to the default framebuffer. bind redirects drawing into it,
 * setToDeafaultFrameBuffer sends drawing back to the screen, and getTextureID lets the result be
 * sampled afterwards.
 */
package com.melbelio.OpenGL;

import android.opengl.GLES20;

/**
 * A framebuffer that draws into a color texture, with a depth buffer of its own.
 */
public class Object3DToTexture {
	int[] frameBuffer = new int[1];
	int[] texture = new int[1];
	int[] depthBuffer = new int[1];

	public void setupRenderToTexture(int w,int h)
	{
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glGenRenderbuffers(1, depthBuffer, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		// Null data allocates w by h texels without uploading any. Linear filtering without
		// mipmaps, together with clamping, keeps the texture complete at any size, including
		// non-power-of-two sizes.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer[0]);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBuffer[0]);
		// Setup leaves the texture and the renderbuffer bound, but not the framebuffer.
		setToDeafaultFrameBuffer();
	}
	/**
	 * Draws into the texture from here on.
	 */
	public void bind()
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
	}
	public int getTextureID()
	{
		return texture[0];
	}
	public void setToDeafaultFrameBuffer()
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
}
