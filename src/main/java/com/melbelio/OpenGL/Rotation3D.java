package com.melbelio.OpenGL;

/**
 * A rotation held for the gyro input; Main only constructs it.
 */
public class Rotation3D {
}
