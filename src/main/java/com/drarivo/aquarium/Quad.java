package com.drarivo.aquarium;

import android.content.Context;

/**
 * A screen quad drawing its texture through Blur's plain texture shaders, added onto what is
 * already drawn (Blur's SRC_ALPHA, ONE blending with the shader's alpha of 1).
 */
public class Quad extends Blur {

	public Quad()
	{
		strVSBlur = strVS;
		strFSBlur = strFS;
	}
	public void openGL_init(Context context)
	{
		super.openGL_init(context);
		obj.useBlend(true);
	}
}
