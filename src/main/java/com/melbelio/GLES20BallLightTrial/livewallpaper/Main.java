/*
 * Renders a disco ball that drifts around the screen and throws god-ray light beams. It also draws
 * a loading screen and a trial-over screen. Input arrives through setScreenDimensions, setXY,
 * setXYScroll, onUp and setGyroXYZ, which store values in fields that updateBeforeDraw reads on
 * the next frame. drawEveryting builds the projection and calls updateBeforeDraw to read
 * preferences and move the ball. It then renders the ball into a square texture, turns that into
 * rays in a half-size texture, and draws the ball plus a quad carrying the rays on screen. The
 * LoadObjects3Ds thread creates the scene objects, and its volatile flag decides whether
 * drawLoading still shows its spinning sprite.
 */
package com.melbelio.GLES20BallLightTrial.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.drarivo.aquarium.DiscoBall;
import com.drarivo.aquarium.Fish;
import com.drarivo.aquarium.FishController;
import com.drarivo.aquarium.GodRays;
import com.drarivo.aquarium.Quad;
import com.melbelio.OpenGL.ColorShiftRGB;
import com.melbelio.OpenGL.GLES20Utils;
import com.melbelio.OpenGL.MeshFileHandler;
import com.melbelio.OpenGL.Object3DHandler;
import com.melbelio.OpenGL.Object3DToTexture;
import com.melbelio.OpenGL.Rotation3D;
import com.melbelio.OpenGL.Rotation3DMSf;
import com.melbelio.OpenGL.Texture;
import com.melbelio.OpenGL.TextureHandler;
import com.melbelio.OpenGL.Vec3f;
import com.melbelio.aqua.MultiTouch;

import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

class Main {

        /**
         * The fog colour components become the clear colour of the final on-screen pass in
         * drawEveryting; all three are 0, so the screen is cleared to black.
         */
        private static float aqFogColorR = 0;
        private static float aqFogColorG = 0;
        private static float aqFogColorB = 0;
        private static float aqFogFar = 2250;
        private static float aqWidth = 2250;
        private static float aqHeight = 2250;
        private static float aqDepth = 2250;
        static float EPSILON = 1e-09f;

        private int cnt = 0;
        
	/**
	 * Latest gyroscope reading stored by setGyroXYZ; normGyro and omegaMagnitude hold its
	 * direction and its length.
	 */
	private Vec3f gyro = new Vec3f();
	
        private MeshFileHandler meshfilehandler = new MeshFileHandler();
	
	private MultiTouch multiTouch = new MultiTouch();
	private boolean multiTouchData = false;
	
	/**
	 * The projection matrix is rebuilt at the start of drawEveryting, drawLoading and
	 * drawTrialOver, then passed to each object's calcMatrix and to gluProject and gluUnProject,
	 * so it must be set before those calls within a frame.
	 */
	private float[] mProjectionMatrix = new float[16];
	/**
	 * Camera vectors handed to the disco ball; updateBeforeDraw sets the eye to (0,0,400) and up
	 * to +Y, while the centre stays at the origin.
	 */
	private Vec3f CameraEye = new Vec3f();
	private Vec3f CameraCenter = new Vec3f();
	private Vec3f CameraUp = new Vec3f();
	private Object3DHandler object3DHandler = new Object3DHandler();
	private TextureHandler textureHandler = new TextureHandler();

        float deg1,deg2,deg3;
        Rotation3D rot3dgyro = new Rotation3D();
        
        DiscoBall discoBall = new DiscoBall();
                
        // Variables for light rays
        Object3DToTexture toTextureGodRays = new Object3DToTexture();
        /**
         * Pass 1 target in drawEveryting: the ball is rendered into this square texture, which
         * pass 2 samples as its input; toTextureGodRays holds the pass 2 result that the final
         * quad shows.
         */
        Object3DToTexture toTextureToGodRays = new Object3DToTexture();
        /**
         * Always half of toGodRaysSize once set, so 128 or 256.
         */
        int godRaysSize = 0;                            // In pixels
        int toGodRaysSize = 0;                          // In pixels size of squard texture
        
        // Minimum resolution for pixelized light rays
        int minimumRes = 720;

        float d;
        
        
        /**
         * Ball position in screen fractions: updateBeforeDraw multiplies it by screenWidth and
         * screenHeight before gluUnProject, so pos.x 0.5 on a 1080-pixel-wide screen becomes
         * window x 540.
         */
        Vec3f pos = new Vec3f(0,0,0);
        Vec3f xyz = new Vec3f(0,0,0);
        /**
         * Movement direction for the current frame; without touch it is normalised and scaled by
         * sbBallSpeed each frame, during touch it is set straight from the finger offset.
         */
        Vec3f xyzDir = new Vec3f(1, 5 / 10.0f, 0);
        /**
         * Spin direction, re-rolled to components in [-0.5,0.5) on each edge bounce; it drives the
         * ball's rotation when rbRotationMethod is 0.
         */
        Vec3f xyzDir2 = new Vec3f(1, 5 / 10.0f, 0);
        /**
         * Touch momentum: it is set together with xyzDir while touching, then added to pos and cut
         * by 5% per untouched frame, so 2.5 becomes 2.375, then about 2.256.
         */
        Vec3f xyzDir3 = new Vec3f(1, 5 / 10.0f, 0);
        /**
         * Window position of the ball from gluProject; win[0] and win[1] are compared with
         * screenWidth and screenHeight for bounces and divided by them to place the ray centre.
         */
        float[] win;
        float[] win2;
        Rotation3DMSf rot3DBall = new Rotation3DMSf();
        
        /**
         * These values are refreshed from preferences on every updateBeforeDraw call, already
         * scaled into their working ranges.
         */
        float sbRaysDensity = 1;
        float sbIntensityLightrays = 0;
        float sbCameraOffset;
        int rbRotationMethod = -1;
        int rbStaticMove = -1;
        int rbColorMethod = -1;
        int spTextureSel = -1;
        int sbSamplesLight;
        float xscrollOld;
        float yscrollOld;
        float sbBallSpeed;
        float sbBallSize;
        float sbRotSpeed;
        float sbPowRays;
        boolean cbEnableTouch;
        float finangle;
        int[] tmpIntArray = new int[1];
        long tmpLong;
        int tmpInt;
        
        int sbCubesXsaved=-1,sbCubesYsaved=-1,sbCubesZsaved=-1;
        int sbCubesX,sbCubesY,sbCubesZ,sbCubeSpace;
        int daysPerYear;
        int sbCubeSizeSaved = -1;
        float cameraOffset;
        int sbCubeSpaceSaved = -1;
        
        Rotation3DMSf rot3DUp = new Rotation3DMSf();
        Vec3f tmpVecA = new Vec3f();
        Vec3f tmpVecB = new Vec3f();
        Vec3f tmpVecC = new Vec3f();
        Vec3f tmpVecD = new Vec3f();

        /**
         * One-shot flag: the render-to-texture targets are sized on the first updateBeforeDraw
         * only, so later changes of screen size do not resize them.
         */
        boolean setupRenderToLightRays = true;
        GodRays godrays = new GodRays();
        
        Quad quad = new Quad();
        
	/**
	 * Object, texture and shader IDs for the loading and trial sprites stay at -1 until
	 * drawLoading or drawTrialOver creates them on its first call.
	 */
	private int spriteLoadID = -1;
	private int spriteOverID = -1;
	private int textureLoadID = -1;
        private int textureOverID = -1;
	private Vector<Integer> shaderVector = new Vector<Integer>();
	private int shaderLoadID = -1;
        private int shaderOverID = -1;
        
	/**
	 * Frustum bounds: top and bottom are fixed at plus and minus 1, while left and right come from
	 * the aspect ratio in setScreenDimensions; near is used only for portrait in drawEveryting,
	 * and far only for the loading and trial screens.
	 */
	private final static float near = 1.5f;
	private final static float far = 250000;
	private float left;
	private float right;
	private final static float top = 1;
	private final static float bottom = -1;
        
        ColorShiftRGB colorshiftSnow = new ColorShiftRGB();
        ColorShiftRGB colorshift2 = new ColorShiftRGB();
	
        FishController fishController = new FishController();
        Fish tmpFish = null;
        
	/**
	 * Records one touch point into the MultiTouch slot at index and marks that slot as set; index
	 * must address an existing slot.
	 */
	public void action_multi(int index, float x, float y, boolean down) {
		multiTouch.multiTouchDataList.get(index).x = x;
		multiTouch.multiTouchDataList.get(index).y = y;
		multiTouch.multiTouchDataList.get(index).down = down;
		multiTouch.multiTouchDataList.get(index).isSet = true;
	}
	
	public void loadTextures() { }
	public void loadShaders() { }
       
        // Setup for 3D object
	public void setupObject3Ds() {
            
                // Runs GL-side initialisation for the same three objects that LoadObjects3Ds.run
                // creates, here in the order god rays, quad, disco ball.
                godrays.openGL_init(context);
                quad.openGL_init(context);
                discoBall.openGL_init(context);
	}
	
	private ColorShiftRGB colorshift = new ColorShiftRGB();
	private float alphapower = 0;
	private float mainpower = 0;
	/**
	 * scenechangeset is the number of draw calls a scene stays fully shown before draw starts
	 * fading alphapower; scenechangetimer counts down from it.
	 */
	private float scenechangeset = 1800;
	private float scenechangetimer = scenechangeset;
	private float sceneselect = 0;
	
	private int daysperyear = 365;
	private int[] daysmonth = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};

	String str = null;
	float scaleFactor = 2.0f;
	float omegaMagnitude = 0;
	Vec3f normGyro = new Vec3f();
	
	public void setGyroXYZ(float x, float y, float z) {
		this.gyro.x = x;
		this.gyro.y = y;
		this.gyro.z = z;
		// Length of the angular-rate vector; dividing each component by it gives a unit vector,
		// e.g. (0,3,4) gives 5 and normGyro (0,0.6,0.8).
		omegaMagnitude = (float) Math.sqrt(gyro.x*gyro.x+gyro.y*gyro.y+gyro.z*gyro.z);
		normGyro.x = gyro.x / omegaMagnitude;
		normGyro.y = gyro.y / omegaMagnitude;
		normGyro.z = gyro.z / omegaMagnitude;
	}
	
	private int screenWidth = 0;
	private int screenHeight = 0;
       
	public void setScreenDimensions(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
		// The cast before dividing keeps the fraction: 1080x1920 gives 0.5625, so the frustum
		// spans x from -0.5625 to 0.5625 against y from -1 to 1.
		ratio = (float)width/height;
		left = -ratio;
		right = ratio;
	}        
        
        /**
         * Default shared preferences, set in the constructor; updateBeforeDraw reads every setting
         * from it on each frame.
         */
        SharedPreferences prefs = null;

        // Update values that affect 3D objects
        public void updateBeforeDraw() {
            
            // Colour method 0 gives the ball a fixed colour from three 0-255 preferences divided
            // by 255, so 128 becomes about 0.502; any other value turns the static colour off.
            rbColorMethod = prefs.getInt("rbColorMethod", Defs.rbColorMethod);
            
            if (rbColorMethod==0) {
                discoBall.enableStaticColor(true);
                discoBall.setRGB(prefs.getInt("LightColorR", 255) / 255.0f, 
                                 prefs.getInt("LightColorG", 255) / 255.0f,
                                 prefs.getInt("LightColorB", 255) / 255.0f);        
            } else {
                discoBall.enableStaticColor(false);
            }
            
            tmpInt = prefs.getInt("spTextureSel", 2);
            
            // Comparing with the stored selection calls setTexture only when the preference
            // changes; spTextureSel starts at -1, so the first frame always applies it.
            if (tmpInt!=spTextureSel) {
                spTextureSel = tmpInt;
                discoBall.setTexture(tmpInt);
            }
            
            // For these texture choices the ball is forced to a white static colour, overriding
            // whatever the colour method set just above.
            if ((spTextureSel==2) ||
                (spTextureSel==3) ||
                (spTextureSel==10) ||
                (spTextureSel==11) ||
                (spTextureSel==12) ||
                (spTextureSel==13) ||
                (spTextureSel==14)) {
                discoBall.enableStaticColor(true);
                discoBall.setRGB(1, 1, 1);
            }                

            rbRotationMethod = prefs.getInt("rbRotationMethod", Defs.rbRotationMethod);
            rbStaticMove = prefs.getInt("rbStaticMove", Defs.rbStaticMove);
            // Scaling examples for a stored value of 500: density 0.5, ray intensity 2.0, ball
            // speed 500/1000*0.5+0.1 = 0.35, ball size 500/1000*100+30 = 80 and rotation speed
            // 1.0.
            sbRaysDensity = prefs.getInt("sbRaysDensity", Defs.sbRaysDensity) / 1000.0f;
            sbIntensityLightrays = prefs.getInt("sbIntensityLightrays", Defs.sbIntensityLightrays) / 250.0f;
            cbEnableTouch = prefs.getBoolean("cbEnableTouch", Defs.cbEnableTouch);
            sbBallSpeed = (prefs.getInt("sbBallSpeed", Defs.sbBallSpeed) / 1000.0f*0.5f)+0.1f;
            sbBallSize = (prefs.getInt("sbBallSize", Defs.sbBallSize) / 1000.0f*100)+30;
            sbRotSpeed = (prefs.getInt("sbRotSpeed", Defs.sbRotSpeed) / 1000.0f*2);
            
            discoBall.setScale(sbBallSize);

            if (setupRenderToLightRays) {
                // The target size follows the shorter screen side. A side of 720 or less gives 256
                // for the ball texture and 128 for the rays, and a longer side gives 512 and 256.
                // For example, 1080x1920 uses 512 and 256, while 720x1280 uses 256 and 128.
                if (screenWidth>=screenHeight) {
                    if (screenHeight <= minimumRes) {
                        toGodRaysSize = 256;
                        godRaysSize = toGodRaysSize / 2;
                        toTextureToGodRays.setupRenderToTexture(toGodRaysSize,toGodRaysSize);
                        toTextureGodRays.setupRenderToTexture(godRaysSize, godRaysSize);                
                    } else {
                        toGodRaysSize = 512;
                        godRaysSize = toGodRaysSize / 2;
                        toTextureToGodRays.setupRenderToTexture(toGodRaysSize,toGodRaysSize);
                        toTextureGodRays.setupRenderToTexture(godRaysSize, godRaysSize);                 
                    }
                } else if (screenWidth<=screenHeight) {

                    if (screenWidth <= minimumRes) {
                        toGodRaysSize = 256;
                        godRaysSize = toGodRaysSize / 2;
                        toTextureToGodRays.setupRenderToTexture(toGodRaysSize,toGodRaysSize);
                        toTextureGodRays.setupRenderToTexture(godRaysSize, godRaysSize);
                    } else {
                        toGodRaysSize = 512;
                        godRaysSize = toGodRaysSize / 2;
                        toTextureToGodRays.setupRenderToTexture(toGodRaysSize,toGodRaysSize);
                        toTextureGodRays.setupRenderToTexture(godRaysSize, godRaysSize);  
                    }                 
                }  
                setupRenderToLightRays = false;
            }

            sbSamplesLight = prefs.getInt("sbSamplesLight", Defs.sbSamplesLight);

            // With touch enabled, the fling velocity from setXYScroll is folded into the scroll
            // offsets; a constant drift proportional to sbRotSpeed is added either way.
            if (cbEnableTouch) {
                xscroll += -xscroll2;
                yscroll += -yscroll2;          
            } 
            
            xscroll += 0.3 * sbRotSpeed;
            yscroll += 0.5 * sbRotSpeed;  

            // Set the camera position (View matrix)
            tmpVecA.x = 0;
            tmpVecA.y = 0;
            tmpVecA.z = 0;
            
            // The camera sits 400 units along +Z looking at CameraCenter with +Y up; drawEveryting
            // sets other values before calling this method, so these are the ones used for the
            // frame.
            CameraEye.x = 0;
            CameraEye.y = 0;
            CameraEye.z = 400;
            
            CameraUp.x = 0;
            CameraUp.y = 1;
            CameraUp.z = 0;
            
            // Fling velocity loses 3% per frame, so a value of 1.0 drops below 0.05 after 99
            // frames.
            xscroll2 *= 0.97f;
            yscroll2 *= 0.97f;
            
            quad.setScreen(screenWidth, screenHeight);
            quad.calcMatrix(mProjectionMatrix);
            
            godrays.setPowRays(sbPowRays);
            // The ray pass is given a fixed 256x256 screen, whatever godRaysSize is.
            godrays.setScreen(256, 256);
            godrays.calcMatrix(mProjectionMatrix);
            
            discoBall.setCamera(CameraEye, CameraCenter, CameraUp);
            discoBall.calcMatrix(mProjectionMatrix);

            win = discoBall.gluProject(mProjectionMatrix, screenWidth, screenHeight);   // This must be calculated after setCamera and calcMatrix
            
            // While a finger is down, the ball is pulled toward it: the touch-to-ball offset in
            // screen fractions, times 5, is added to pos; e.g. width 1000, touch x 800 and ball x
            // 300 give (0.8-0.3)*5 = 2.5.
            if (isTouched) {
                    xyzDir.x = xyzDir3.x = (xyz.x / screenWidth - win[0] / screenWidth) * 5.0f;
                    xyzDir.y = xyzDir3.y = (xyz.y / screenHeight -  win[1] / screenHeight) * 5.0f;
                    pos.x += xyzDir3.x;
                    pos.y += xyzDir3.y;                     
            } else { 
                // If the ball has left the screen, turn it back towards the
                // inside and pick a new random direction.
                if (win[0] > screenWidth) { 
                    // Right edge: xyzDir.x and xyzDir3.x are negated unless xyzDir.x is already
                    // negative, so the ball heads left; the same pattern follows for the other
                    // three edges.
                    if (xyzDir.x < 0) {
                        xyzDir.x = xyzDir.x;
                        xyzDir3.x = xyzDir3.x;
                    } else {
                        xyzDir.x = -xyzDir.x;
                        xyzDir3.x = -xyzDir3.x;
                    }
                    
                    // The new direction keeps the sign of each component but takes a fresh random
                    // magnitude in [0,1), while xyzDir2 gets random components in [-0.5,0.5) for
                    // the spin.
                    if (xyzDir.x > 0) {
                        xyzDir.x = rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;                        
                    } else {
                        xyzDir.x = -rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;
                    }
                    if (xyzDir.y > 0) {
                        xyzDir.y = rnd.nextFloat();     
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    } else {
                        xyzDir.y = -rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    }                
                } else if (win[0] < 0) {

                    // Left edge: a negative x direction is negated so that the ball heads right.
                    if (xyzDir.x < 0) { 
                        xyzDir.x = -xyzDir.x;
                        xyzDir3.x = -xyzDir3.x;
                    } else {
                        xyzDir.x = xyzDir.x;
                        xyzDir3.x = xyzDir3.x;
                    }
             
                    if (xyzDir.x > 0) {
                        xyzDir.x = rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;
                    } else {
                        xyzDir.x = -rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;
                    }
                    if (xyzDir.y > 0) {
                        xyzDir.y = rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    } else {
                        xyzDir.y = -rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    }                    
                }

                // Past the top by win[1]: the y parts are made negative as for the right edge,
                // then both directions are re-rolled as above.
                if (win[1] > screenHeight) {
                    if (xyzDir.y < 0) {
                        xyzDir.y = xyzDir.y;
                        xyzDir3.y = xyzDir3.y;
                    } else {
                        xyzDir.y = -xyzDir.y;
                        xyzDir3.y = -xyzDir3.y;
                    }
       
                    if (xyzDir.x > 0) {
                        xyzDir.x = rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;                        
                    } else {
                        xyzDir.x = -rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;                        
                    }
                    if (xyzDir.y > 0) {
                        xyzDir.y = rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;                        
                    } else {
                        xyzDir.y = -rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;                        
                    }   
                } else if (win[1] < 0) {

                    // Below the bottom: a negative y direction is negated so the ball heads back
                    // up.
                    if (xyzDir.y < 0) {
                        xyzDir.y = -xyzDir.y;
                        xyzDir3.y = -xyzDir3.y;
                    } else {
                        xyzDir.y = xyzDir.y;  
                        xyzDir3.y = xyzDir3.y;
                    }

                    if (xyzDir.x > 0) {
                        xyzDir.x = rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;
                    } else {
                        xyzDir.x = -rnd.nextFloat();
                        xyzDir2.x = rnd.nextFloat() - 0.5f;
                    }
                    if (xyzDir.y > 0) {
                        xyzDir.y = rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    } else {
                        xyzDir.y = -rnd.nextFloat();
                        xyzDir2.y = rnd.nextFloat() - 0.5f;
                    }                    
                }  
                               
                
                // Random magnitudes from a bounce are normalised away, then x and y are scaled by
                // sbBallSpeed, so the speed preference sets the step size.
                xyzDir.normalize();
                xyzDir.x *= sbBallSpeed;
                xyzDir.y *= sbBallSpeed;   
                xyzDir2.normalize();
                xyzDir2.x *= sbBallSpeed;
                xyzDir2.y *= sbBallSpeed;
                
                // Each untouched frame moves the ball by its own direction plus any leftover touch
                // momentum.
                pos.x += xyzDir.x + xyzDir3.x;
                pos.y += xyzDir.y + xyzDir3.y;
                
                xyzDir3.x *= 0.95;
                xyzDir3.y *= 0.95;
            }  

            // pos is converted to pixels and unprojected, giving the ball's scene position in
            // win2.
            win2 = discoBall.gluUnProject(pos.x * screenWidth, pos.y * screenHeight, mProjectionMatrix, screenWidth, screenHeight);
            
            // Static mode 0 keeps the ball drawn at the origin and passes the moved position only
            // as the second position; drawEveryting then centres the rays at (0.5,0.5).
            if (rbStaticMove==0) {
                discoBall.setXYZ(0, 0, 0);
                discoBall.setXYZ2(win2[0], win2[1], 0);
            } else {
                discoBall.setXYZ(win2[0], win2[1], 0);
                discoBall.setXYZ2(win2[0], win2[1], 0);
            }

            // Set rotation in dir from movement.
            if (rbRotationMethod==0) {
                // Method 0 spins the ball by the random xyzDir2, and any other value spins it by
                // the movement direction; vertical motion maps to rotation about X with its sign
                // flipped.
                discoBall.addRotationY(xyzDir2.x * sbRotSpeed);
                discoBall.addRotationX(-xyzDir2.y * sbRotSpeed);
            } else {
                discoBall.addRotationY(xyzDir.x * sbRotSpeed);
                discoBall.addRotationX(-xyzDir.y * sbRotSpeed);                
            }               
            
            // The intensity preference is scaled per mille, so 750 becomes 0.75, and the result is
            // kept in tmpFloat.
            tmpFloat = (prefs.getInt("sbIntensity", Defs.sbIntensity) / 1000.0f) + 0.0f;
	}
	
        public void draw(int renderID) {
            
            // mainpower rises 0.01 per call and is capped at 1, reaching it after about 100 calls.
            mainpower += 0.01;
            if (mainpower>=1.0) mainpower = 1.0f;
            
            // Scene cycle: alphapower rises 0.01 per call to 1 while scenechangetimer counts down
            // from 1800. Once the timer is below zero, alphapower falls 0.01 per call. When it
            // reaches 0, the timer resets and sceneselect advances, wrapping from 7 back to 0, so
            // it takes the values 0 to 6.
            if (scenechangetimer<0) {
                alphapower -= 0.01f;
                if (alphapower<0) {
                    alphapower = 0;
                    scenechangetimer = scenechangeset;
                    sceneselect++;
                        
                }
                if (sceneselect>6) {
                    sceneselect = 0;
                }
            } else {
                scenechangetimer -= 1;
                alphapower += 0.01;
                if (alphapower>1.0) {
                    alphapower = 1.0f;
                }
            }
        }
        
	public void drawEveryting() {
 
                // updateBeforeDraw overwrites the eye and up vectors again; only the centre at the
                // origin set here survives into the frame.
                CameraEye.x = 0;
		CameraEye.y = 0;
		CameraEye.z = 000;		
                
                CameraCenter.x = 0;
                CameraCenter.y = 0;
                CameraCenter.z = 0;
                
		CameraUp.x = 0;
		CameraUp.y = 1;
		CameraUp.z = 0;
               
                // --- RENDER TO TEXTURE
                
		Matrix.setIdentityM(mProjectionMatrix, 0);
                
                // Portrait uses near plane 1.5 and landscape uses 2.5, both with far plane 100000;
                // left and right carry the aspect ratio.
                if (screenWidth < screenHeight)
                    Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near, 100000);
                else
                    Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 2.5f, 100000);
                
                // This must follow the projection setup, because updateBeforeDraw hands
                // mProjectionMatrix to calcMatrix and gluProject, and their result win is used in
                // pass 2 below.
                updateBeforeDraw();

                // - Start Pass #1
                
                GLES20.glViewport(0, 0, toGodRaysSize,toGodRaysSize);
                // Pass 1 renders only the ball into the square toGodRaysSize texture, with depth
                // writes on for the ball and then turned off for the full-texture ray pass.
                toTextureToGodRays.bind();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                
                GLES20.glDepthMask(true);

                discoBall.draw();

                GLES20.glDepthMask(false);
                                
                // - Stop Pass #1
                
                 // - Start Pass #2
                                
                GLES20.glViewport(0, 0, godRaysSize,godRaysSize);
                // Pass 2 turns the pass 1 texture into rays in the half-size target; only colour
                // is cleared, since depth writes are off here.
                toTextureGodRays.bind();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                godrays.setSamples(sbSamplesLight);
                godrays.setIntensity(sbIntensityLightrays);
                godrays.setDensity(sbRaysDensity);
                
                // The ray centre is given in texture fractions: the screen centre in static mode,
                // otherwise the ball's window position over the screen size, e.g. 540/1080 = 0.5.
                if (rbStaticMove==0) {
                    godrays.setGodRaysXY(0.5f, 0.5f);
                } else {
                    godrays.setGodRaysXY(win[0] / screenWidth, win[1] / screenHeight);
                }
                
                godrays.setTextureID(toTextureToGodRays.getTextureID());
                godrays.draw();                
                
                // - Stop Pass #2
                
                // --- END RENDER TO TEXTURE
                
                GLES20.glDepthMask(true);                
                
                // Depth writes were turned back on above because glClear only clears the depth
                // buffer while the depth mask is true; this switch to the default framebuffer and
                // full viewport starts the on-screen pass.
                toTextureGodRays.setToDeafaultFrameBuffer();
                               
                GLES20.glViewport(0, 0, screenWidth, screenHeight);

                GLES20.glClearColor(aqFogColorR,aqFogColorG,aqFogColorB,1);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                
                // The ball is drawn again at full resolution, then the quad draws the pass 2 ray
                // texture over it.
                discoBall.draw();
                
                quad.setTextureID(toTextureGodRays.getTextureID());
                quad.draw();
                                
	}

	
        // Draw loading image
	public void drawLoading() {
            // This draws only while the loader thread has not finished; the sprite, texture and
            // shader are created on the first such call and kept afterwards.
            if (loadObjects3Ds.loadingFinished==false) {
                if (initLoading) {
                      initLoading = false;  
                      // The plane mesh, the loading.png texture and the textureNew shaders are
                      // read from assets, and the shader ID is also kept in shaderVector.
                      spriteLoadID = this.object3DHandler.add(this.meshfilehandler.readFromAssetsToObject3D(context, "plane.mesh"));

                      textureLoadID = textureHandler.add(new Texture());
                      this.textureHandler.get(textureLoadID).LoadAdd(context,"loading.png",true,false);

                      shaderLoadID = GLES20Utils.LoadShaderProgramFromAssets(context, "textureNew.vs", "textureNew.fs");
                      shaderVector.add(shaderLoadID);

                    this.object3DHandler.get(spriteLoadID).addShaderProgram(shaderLoadID);
                    this.object3DHandler.get(spriteLoadID).setTextureID(0, this.textureHandler.get(textureLoadID).getId(), false);
                    this.object3DHandler.get(spriteLoadID).setScale(3.0f, 3.0f, 1.0f);
                    this.object3DHandler.get(spriteLoadID).useBlend(true);     
                    this.object3DHandler.get(spriteLoadID).setDrawElements(false);
                    this.object3DHandler.get(spriteLoadID).setDrawWithBuffers(true);
                }

                Matrix.setIdentityM(mProjectionMatrix, 0);
                Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 1, far);

                GLES20.glViewport(0,0,screenWidth,screenHeight);
                GLES20.glClearColor(0,0,0,1);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                // Each call adds -2 to the sprite's Z rotation, so the loading image keeps
                // spinning from frame to frame.
                this.object3DHandler.get(spriteLoadID).setCameraEye(0, 0, 3f);
                this.object3DHandler.get(spriteLoadID).addRotation(0, 0, -2);

                this.object3DHandler.get(spriteLoadID).calcMatrix(mProjectionMatrix);
                this.object3DHandler.get(spriteLoadID).draw(mProjectionMatrix);
            }
        
	}

        // Draw trial over image
	public void drawTrialOver() {
            // Unlike drawLoading, this draws on every call with no loading check. The one-time
            // setup uses trial.jpg, scale 5 and the eye at z 5, and there is no per-frame
            // rotation.
            if (initOnceTrialOver) {
                  initOnceTrialOver = false;
                  spriteOverID = this.object3DHandler.add(this.meshfilehandler.readFromAssetsToObject3D(context, "plane.mesh"));

                  textureOverID = textureHandler.add(new Texture());
                  this.textureHandler.get(textureOverID).LoadAdd(context,"trial.jpg",true,false);

                  shaderOverID = GLES20Utils.LoadShaderProgramFromAssets(context, "textureNew.vs", "textureNew.fs");
                  shaderVector.add(shaderOverID);

                this.object3DHandler.get(spriteOverID).addShaderProgram(shaderOverID);
                this.object3DHandler.get(spriteOverID).setTextureID(0, this.textureHandler.get(textureOverID).getId(), false);
                this.object3DHandler.get(spriteOverID).useBlend(true);
                this.object3DHandler.get(spriteOverID).setCameraEye(0, 0, 5f);
                this.object3DHandler.get(spriteOverID).setScale(5.0f, 5.0f, 5.0f);
                this.object3DHandler.get(spriteOverID).setDrawWithBuffers(true);
                this.object3DHandler.get(spriteOverID).setDrawElements(false);
            }

            Matrix.setIdentityM(mProjectionMatrix, 0);
            Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 1, far);

            GLES20.glViewport(0,0,screenWidth,screenHeight);
            GLES20.glClearColor(0,0,0,1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            this.object3DHandler.get(spriteOverID).calcMatrix(mProjectionMatrix);
            this.object3DHandler.get(spriteOverID).draw(mProjectionMatrix);
	}
        
	public void onUp() {
		// Clearing isTouched returns updateBeforeDraw to free movement with edge bounces.
		isTouched = false;
	}
	
	float touchX = 0;
	float touchY = 0;
	/**
	 * Fling velocities from setXYScroll, decayed by updateBeforeDraw; deltas are divided by screen
	 * size and multiplied by 5, so a 216-pixel swipe on a 1080-wide screen changes the value by
	 * 1.0.
	 */
	float xscroll2 = 0;
	float yscroll2 = 0;
	
	public void setXYScroll(float x, float y) {
		// x and y change with opposite signs, so for positive deltas xscroll2 falls and yscroll2
		// rises.
		xscroll2 -= x / screenWidth * 5;
		yscroll2 += y / screenHeight * 5;	
	}

	float xscroll = 0;
	float yscroll = 0;

	public void setXY(float x, float y) {
            // Touch is ignored unless it is enabled in preferences; y is stored as screenHeight -
            // y before updateBeforeDraw compares it with win[1].
            if (cbEnableTouch) {
		this.touchX = x;
		this.touchY = y;
                xyz.x = x;
                xyz.y = screenHeight - y;                
                isTouched = true;
            }
	}
        
        // --- FOR MOVEMENT -------
        Random rnd = new Random();        
        Time today = new Time(Time.getCurrentTimezone());
        Time tmpTime = new Time(Time.getCurrentTimezone());
        Time tmpTime1 = new Time(Time.getCurrentTimezone());
        float frame = 0;
        float idx = 0;
       
        /**
         * Converts a millisecond timestamp into a calendar date in the default time zone, leaving
         * the results in its public fields.
         */
        public class MyDateTime {
            protected int cnt = 0;
            static final int daysPerFourYears = 1461;
            protected double daysSince1970;
            protected long fourYearBlocks;
            protected long daysOver;
            public long year = 0;
            public int dayofmonth = 0;
            public int month = 0; 
            public long dayYear = 0;
            
            public String mydate(long milisec) {
                           // The integer divisions run on long before the result is stored as a
                           // double, so daysSince1970 is a whole number, shifted by the zone's
                           // raw offset.
                           daysSince1970 = (milisec+TimeZone.getDefault().getRawOffset())/1000/60/60/24;
                           // daysPerFourYears is 365+365+366+365, so fourYearBlocks counts the
                           // four-year blocks since 1970.
                           fourYearBlocks = (long)(daysSince1970 / daysPerFourYears);
                           // daysOver is the day within its four-year block, from 0 to 1460.
                           daysOver = (long)(daysSince1970 % daysPerFourYears);
                           dayYear = daysOver;
                           
                           // cnt, this class's own field, counts whole years peeled off the block,
                           // with the third year taking 366 days; e.g. day 800 leaves 70 after two
                           // steps, so cnt is 2.
                           cnt = 0;
                           
                           if (dayYear>=365) { 
                               cnt++; 
                               dayYear -= 365;
                               if (dayYear>=365) {
                                   cnt++; 
                                   dayYear -= 365;
                                   if (dayYear>=366) { 
                                       cnt++; 
                                       dayYear -= 366;
                                   }
                               } 
                           }
                                
                           // For day 800 this gives 0*4+2+1970 = 1972.
                           year = (fourYearBlocks*4)+cnt+1970;
       
                           dayofmonth = (int)(dayYear);
                           
                           month = 0;
                           int t = 0;
                           
                           // t is 1 in years divisible by four, which lengthens February to 29
                           // days.
                           if ((year%4)==0) t = 1;
                           
                           // Each level subtracts one month's length while the remaining days
                           // reach it, so month and dayofmonth end zero-based; day 70 of 1972
                           // loses 31 and 29, giving month 2 and dayofmonth 10, which is 11 March.
                           if (dayofmonth >= 31) {                            
                               month++;
                               dayofmonth -= 31;
                               if (dayofmonth >= 28+t) {
                                   month++;
                                   dayofmonth -= 28+t;
                                   if (dayofmonth >= 31) {
                                       month++;
                                       dayofmonth -= 31;
                                       if (dayofmonth >= 30) {
                                           month++;
                                           dayofmonth -= 30;
                                           if (dayofmonth >= 31) {
                                               month++;
                                               dayofmonth -= 31;
                                               if (dayofmonth >= 30) {
                                                   month++;
                                                   dayofmonth -= 30;
                                                   if (dayofmonth >= 31) {
                                                       month++;
                                                       dayofmonth -= 31;
                                                       if (dayofmonth >= 31) {
                                                           month++;
                                                           dayofmonth -= 31;
                                                           if (dayofmonth >= 30) {
                                                               month++;
                                                               dayofmonth -= 30;
                                                               if (dayofmonth >= 31) {
                                                                   month++;
                                                                   dayofmonth -= 31;
                                                                   if (dayofmonth >= 30) {
                                                                       month++;
                                                                       dayofmonth -= 30;
                                                                       if (dayofmonth >= 31) {
                                                                           month++;
                                                                           dayofmonth -= 31;
                                                                       }
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   }
                               }
                           }                           
                                   
                           
                           // A colon-separated summary of the intermediate values. fourYearBlocks is
                           // widened to double, so it prints with a decimal part, as in 12.0.
                           return Double.toString(fourYearBlocks)+":"+String.valueOf((fourYearBlocks*4)+cnt+1970)+":"+daysOver+":"+dayYear+":"+dayofmonth+":dd"+daysOver+":"+month;
            }
            
            public void calcDays(MyDate date0, MyDate date1) {
            }
        }
        
        public class MyDate {
            public int year = 0;
            public int month = 0;
            public int days = 0;
            public int hour = 0;
            public int minute = 0;
            public int second = 0;
        }
        
        /**
         * MyDateTime is an inner class, so it is built here with this Main as its enclosing
         * instance.
         */
        MyDateTime mydatetime = new MyDateTime();

	public void onDestroy() { }
	public void onPause() { }
	public void onResume() { }

	/**
	 * Background loader that creates the quad, god rays and disco ball, then sets loadingFinished.
	 */
	class LoadObjects3Ds extends Thread {
		/**
		 * Declared volatile so that drawLoading, reading it from another thread, sees the value
		 * written at the end of run.
		 */
		public volatile boolean loadingFinished = false;
		public void run() {
                    loadingFinished = false;
                    
                    quad.create(context);
                    godrays.create(context);
                    discoBall.create(context);
                    
                    System.gc();
                    
                    loadingFinished = true;

		}
	}

	private float ratio;
	int thumbcnt = 0;
	private int i;
        private float[] obj;
        private float tmpA;
        private float tmpB;
	private float tmpFloat;
	private Context context;
	private boolean initLoading = true;
        private boolean initOnceTrialOver = true;
        /**
         * Set by setXY when touch is enabled and cleared by onUp; updateBeforeDraw uses it to
         * choose between following the finger and bouncing freely.
         */
        private boolean isTouched = false;
        
	/**
	 * Only stores the context and fetches the default preferences; GL resources are prepared later
	 * by setupObject3Ds, the loader thread and the draw methods.
	 */
	Main(Context context) {
		this.context = context;
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Created along with Main but idle until its start method is called; drawLoading polls its
	 * flag.
	 */
	public LoadObjects3Ds loadObjects3Ds = new LoadObjects3Ds();
        
        int OldQBlueTang = -1, OldQYellowTang = -1, OldQClownFish = -1, 
        OldQCopperBand = -1, OldQMoorisIdol = -1, OldQuantity = -1;
        boolean OldEnableShark = true, OldEnableManta = true;
        int QBlueTang = 0, QYellowTang = 0, QClownFish = 0, QCopperBand = 0, QMoorisIdol = 0, Quantity=0, QuantitySB=0;
        boolean EnableShark = true, EnableManta = true;
        
}
