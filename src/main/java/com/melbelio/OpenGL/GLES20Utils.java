/*
 * LoadProgram compiles both shaders, binds the attribute names, links and logs failures.
 * LoadShaderProgramFromAssets feeds it two asset texts, each read whole by readAsset.
 */
package com.melbelio.OpenGL;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Compiles and links shader programs. The attributes are bound to the locations Object3D2 feeds:
 * a_Position 0, a_Normal 1, a_TexCoordinate 2.
 */
public class GLES20Utils {
	static final String TAG = "GLES20Utils";
	static final int ATTRIB_POSITION = 0;
	static final int ATTRIB_NORMAL = 1;
	static final int ATTRIB_TEXCOORD = 2;

	/**
	 * Compile and link errors are logged; the program is returned either way.
	 */
	public static int LoadProgram(String strVS,String strFS)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_VERTEX_SHADER, strVS));
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_FRAGMENT_SHADER, strFS));
		// Bound locations take effect at link time, so these calls must come before glLinkProgram.
		GLES20.glBindAttribLocation(program, ATTRIB_POSITION, "a_Position");
		GLES20.glBindAttribLocation(program, ATTRIB_NORMAL, "a_Normal");
		GLES20.glBindAttribLocation(program, ATTRIB_TEXCOORD, "a_TexCoordinate");
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0]==0) Log.e(TAG, "Link: "+GLES20.glGetProgramInfoLog(program));
		return program;
	}
	/**
	 * Returns the shader id even when compilation fails. The log then holds the reason, and the
	 * link that follows fails as well.
	 */
	static int LoadShader(int type,String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0]==0) Log.e(TAG, "Compile: "+GLES20.glGetShaderInfoLog(shader));
		return shader;
	}
	public static int LoadShaderProgramFromAssets(Context context,String vsFile,String fsFile)
	{
		return LoadProgram(readAsset(context, vsFile), readAsset(context, fsFile));
	}
	static String readAsset(Context context,String file)
	{
		try (InputStream in = context.getAssets().open(file)) {
			// The \A delimiter makes the whole stream one token, so an empty asset makes next()
			// throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception naming the file.
			throw new RuntimeException("Asset "+file, e);
		}
	}
}
