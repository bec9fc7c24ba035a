package com.melbelio.OpenGL;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Builds meshes: Wavefront OBJ assets and the quad and cube grids made in code.
 */
public class MeshFileHandler {

	/**
	 * Reads the asset name+".obj" into an Object3D2 of one part drawn with glDrawArrays.
	 */
	public static Object3D2 readOBJ_To_Object3D2(Context context,String name)
	{
		return readOBJ(context, name+".obj", new Object3D2());
	}
	/**
	 * Reads a mesh asset, in OBJ text, into an Object3D.
	 */
	public Object3D readFromAssetsToObject3D(Context context,String file)
	{
		return readOBJ(context, file, new Object3D());
	}
	/**
	 * Takes v, vt and vn lines and triangle faces of v/vt/vn corners, counted from 1; other lines
	 * are skipped. Each corner becomes a vertex of its own. vt's second value is turned over (1-v),
	 * as bitmaps are loaded with their top row first.
	 */
	static <T extends Object3D2> T readOBJ(Context context,String file,T obj)
	{
		ArrayList<float[]> v = new ArrayList<float[]>();
		ArrayList<float[]> vt = new ArrayList<float[]>();
		ArrayList<float[]> vn = new ArrayList<float[]>();
		ArrayList<float[]> corners = new ArrayList<float[]>();	// v, vt and vn of each corner in turn
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] p = line.trim().split("\\s+");
				if (p[0].equals("v")) v.add(new float[]{Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
				else if (p[0].equals("vt")) vt.add(new float[]{Float.parseFloat(p[1]), 1-Float.parseFloat(p[2])});
				else if (p[0].equals("vn")) vn.add(new float[]{Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
				else if (p[0].equals("f")) {
					for (int c = 1; c <= 3; c++) {
						String[] i = p[c].split("/");
						corners.add(v.get(Integer.parseInt(i[0])-1));
						corners.add(vt.get(Integer.parseInt(i[1])-1));
						corners.add(vn.get(Integer.parseInt(i[2])-1));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Mesh "+file, e);
		}
		int n = corners.size()/3;
		float[] positions = new float[n*3];
		float[] texCoords = new float[n*2];
		float[] normals = new float[n*3];
		for (int i = 0; i < n; i++) {
			System.arraycopy(corners.get(i*3), 0, positions, i*3, 3);
			System.arraycopy(corners.get(i*3+1), 0, texCoords, i*2, 2);
			System.arraycopy(corners.get(i*3+2), 0, normals, i*3, 3);
		}
		obj.parts.add(new Object3D2.Part(positions, normals, texCoords, null));
		return obj;
	}
	/**
	 * An indexed quad from (0,0) to (1,1) in the XY plane, its texture coordinates equal to x and
	 * y.
	 */
	public static Object3D2 createZeroAlignQuad()
	{
		Object3D2 obj = new Object3D2();
		obj.parts.add(new Object3D2.Part(new float[]{0,0,0, 1,0,0, 1,1,0, 0,1,0},
				new float[]{0,0,1, 0,0,1, 0,0,1, 0,0,1},
				new float[]{0,0, 1,0, 1,1, 0,1},
				new short[]{0,1,2, 0,2,3}));
		return obj;
	}
	/**
	 * nx*ny*nz cubes of edge dim, gap apart, centered on the origin, in one indexed part. Each face
	 * has four vertices of its own with the face's normal and the whole texture.
	 */
	public static Object3D2 createCubes(int nx,int ny,int nz,float dim,float gap)
	{
		int cubes = nx*ny*nz;
		float[] positions = new float[cubes*24*3];
		float[] normals = new float[cubes*24*3];
		float[] texCoords = new float[cubes*24*2];
		short[] indices = new short[cubes*36];
		float pitch = dim+gap;
		float h = dim/2;
		float[] center = new float[3];
		float[] corner = new float[3];
		int vertex = 0;
		int index = 0;
		for (int x = 0; x < nx; x++) for (int y = 0; y < ny; y++) for (int z = 0; z < nz; z++) {
			center[0] = (x-(nx-1)/2f)*pitch;
			center[1] = (y-(ny-1)/2f)*pitch;
			center[2] = (z-(nz-1)/2f)*pitch;
			for (int face = 0; face < 6; face++) {
				int axis = face/2;
				float sign = face%2==0 ? 1 : -1;
				// u x v is the outward normal, so the corners run counter-clockwise seen from outside.
				int u = sign > 0 ? (axis+1)%3 : (axis+2)%3;
				int v = sign > 0 ? (axis+2)%3 : (axis+1)%3;
				for (int k = 0; k < 4; k++) {
					float su = (k==1 || k==2) ? 1 : -1;
					float sv = k >= 2 ? 1 : -1;
					corner[axis] = sign;
					corner[u] = su;
					corner[v] = sv;
					for (int c = 0; c < 3; c++) {
						positions[vertex*3+c] = center[c]+corner[c]*h;
						normals[vertex*3+c] = c==axis ? sign : 0;
					}
					texCoords[vertex*2] = (su+1)/2;
					texCoords[vertex*2+1] = (sv+1)/2;
					vertex++;
				}
				for (int k : new int[]{0,1,2, 0,2,3}) indices[index++] = (short) (vertex-4+k);
			}
		}
		Object3D2 obj = new Object3D2();
		obj.parts.add(new Object3D2.Part(positions, normals, texCoords, indices));
		return obj;
	}
}
