package com.melbelio.OpenGL;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A mesh in one or more parts with its shader programs, draw state and textures. prepare applies
 * the state, makes a program current and binds the textures; draw feeds the parts to it.
 */
public class Object3D2 {
	public ArrayList<Part> parts = new ArrayList<Part>();
	ArrayList<Integer> programs = new ArrayList<Integer>();
	Textures textures = new Textures();
	boolean drawElements = false;
	boolean drawWithBuffers = false;
	boolean depthTest = false;
	boolean cullFace = false;
	boolean blend = false;
	int blendSrc = GLES20.GL_SRC_ALPHA;
	int blendDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	int cullFaceFunc = GLES20.GL_BACK;

	/**
	 * Textures by unit; unit 0 is the sampler u_TextureA, unit 1 u_TextureB and so on. A cube map
	 * binds to GL_TEXTURE_CUBE_MAP, any other texture to GL_TEXTURE_2D.
	 */
	public static class Textures {
		int[] ids = new int[4];
		int[] targets = new int[4];

		public void setTextureID(int unit,int id,boolean cubeMap)
		{
			ids[unit] = id;
			targets[unit] = cubeMap ? GLES20.GL_TEXTURE_CUBE_MAP : GLES20.GL_TEXTURE_2D;
		}
		void bind(int program)
		{
			for (int unit = 0; unit < ids.length; unit++) {
				if (ids[unit]==0) continue;
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0+unit);
				GLES20.glBindTexture(targets[unit], ids[unit]);
				GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"+(char)('A'+unit)), unit);
			}
		}
	}

	/**
	 * Positions (3 floats a vertex), normals (3) and texture coordinates (2), each may be null;
	 * indices are null for a part drawn with glDrawArrays.
	 */
	public static class Part extends Textures {
		static final int[] SIZES = {3, 3, 2};
		FloatBuffer[] attributes;
		ShortBuffer indices;
		int vertexCount;
		int[] buffers = null;

		public Part(float[] positions,float[] normals,float[] texCoords,short[] indices)
		{
			attributes = new FloatBuffer[]{floats(positions), floats(normals), floats(texCoords)};
			vertexCount = positions.length/3;
			if (indices!=null) {
				this.indices = ByteBuffer.allocateDirect(indices.length*2).order(ByteOrder.nativeOrder()).asShortBuffer();
				this.indices.put(indices).position(0);
			}
		}
		static FloatBuffer floats(float[] a)
		{
			if (a==null) return null;
			FloatBuffer b = ByteBuffer.allocateDirect(a.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			b.put(a).position(0);
			return b;
		}
		void createBuffers()
		{
			buffers = new int[4];
			GLES20.glGenBuffers(4, buffers, 0);
			for (int i = 0; i < 3; i++) {
				if (attributes[i]==null) continue;
				GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[i]);
				GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, attributes[i].capacity()*4, attributes[i], GLES20.GL_STATIC_DRAW);
			}
			if (indices!=null) {
				GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[3]);
				GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.capacity()*2, indices, GLES20.GL_STATIC_DRAW);
			}
		}
	}

	public int getUniformLocation(int program,String name)
	{
		return GLES20.glGetUniformLocation(program, name);
	}
	public void addShaderProgram(int program)
	{
		programs.add(program);
	}
	public void setDrawElements(boolean b)
	{
		drawElements = b;
	}
	public void setDrawWithBuffers(boolean b)
	{
		drawWithBuffers = b;
	}
	public void enableDepthTest(boolean b)
	{
		depthTest = b;
	}
	public void enableCullFace(boolean b)
	{
		cullFace = b;
	}
	public void useBlend(boolean b)
	{
		blend = b;
	}
	public void setBlendFunction(int src,int dst)
	{
		blendSrc = src;
		blendDst = dst;
	}
	public void setCullFaceFunc(int func)
	{
		cullFaceFunc = func;
	}
	public void setTextureID(int unit,int id,boolean cubeMap)
	{
		textures.setTextureID(unit, id, cubeMap);
	}
	static void enable(int cap,boolean b)
	{
		if (b) GLES20.glEnable(cap);
		else GLES20.glDisable(cap);
	}
	/**
	 * Applies the draw state, makes program i current and binds the object's textures, so
	 * uniforms set after it land in program i.
	 */
	public void prepare(int i)
	{
		enable(GLES20.GL_DEPTH_TEST, depthTest);
		enable(GLES20.GL_CULL_FACE, cullFace);
		GLES20.glCullFace(cullFaceFunc);
		enable(GLES20.GL_BLEND, blend);
		GLES20.glBlendFunc(blendSrc, blendDst);
		useProgram(i);
		textures.bind(programs.get(i));
	}
	public void useProgram(int i)
	{
		GLES20.glUseProgram(programs.get(i));
	}
	public void uniformMatrix4fv(int location,float[] m)
	{
		GLES20.glUniformMatrix4fv(location, 1, false, m, 0);
	}
	public void uniform1f(int location,float f)
	{
		GLES20.glUniform1f(location, f);
	}
	public void uniform4f(int location,float a,float b,float c,float d)
	{
		GLES20.glUniform4f(location, a, b, c, d);
	}
	/**
	 * Draws every part with program i, which prepare must have made current. Each part binds its
	 * own textures over the object's.
	 */
	public void draw(int i)
	{
		for (Part part : parts) {
			part.bind(programs.get(i));
			if (drawWithBuffers && part.buffers==null) part.createBuffers();
			for (int a = 0; a < 3; a++) {
				if (part.attributes[a]==null) {
					GLES20.glDisableVertexAttribArray(a);
				} else if (drawWithBuffers) {
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, part.buffers[a]);
					GLES20.glVertexAttribPointer(a, Part.SIZES[a], GLES20.GL_FLOAT, false, 0, 0);
					GLES20.glEnableVertexAttribArray(a);
				} else {
					GLES20.glVertexAttribPointer(a, Part.SIZES[a], GLES20.GL_FLOAT, false, 0, part.attributes[a]);
					GLES20.glEnableVertexAttribArray(a);
				}
			}
			if (!drawElements) {
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, part.vertexCount);
			} else if (drawWithBuffers) {
				GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, part.buffers[3]);
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, part.indices.capacity(), GLES20.GL_UNSIGNED_SHORT, 0);
			} else {
				GLES20.glDrawElements(GLES20.GL_TRIANGLES, part.indices.capacity(), GLES20.GL_UNSIGNED_SHORT, part.indices);
			}
		}
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	public void deleteBuffers()
	{
		for (Part part : parts) {
			if (part.buffers==null) continue;
			GLES20.glDeleteBuffers(4, part.buffers, 0);
			part.buffers = null;
		}
	}
}
