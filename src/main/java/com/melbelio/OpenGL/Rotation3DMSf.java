package com.melbelio.OpenGL;

/**
 * A rotation held for the ball and the camera's up vector; Main only constructs it.
 */
public class Rotation3DMSf {
}
