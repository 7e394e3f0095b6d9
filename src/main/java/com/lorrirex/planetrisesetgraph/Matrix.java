/*
 * Static helpers that build 3x3 rotation matrices about the x, y and z axes, with angles in
 * radians, and apply one to a point in place.
 */
package com.lorrirex.planetrisesetgraph;

public class Matrix {
	public static double x,y,z;
	/**
	 * Reads m column-first, so p'[i] is the sum of m[j][i]·p[j]. The temporaries keep p intact
	 * until all three sums are done. Example: GetZRotationMatrix(pi/2) maps (1, 0, 0) to about (0,
	 * 1, 0).
	 */
	public static void MatrixMul(double[][] m,double[] p ){
		double x2 = m[0][0] * p[0] + m[1][0] * p[1] + m[2][0] * p[2]; 
		double y2 = m[0][1] * p[0] + m[1][1] * p[1] + m[2][1] * p[2]; 
		double z2 = m[0][2] * p[0] + m[1][2] * p[1] + m[2][2] * p[2];				
		p[0]=x2;
		p[1]=y2;
		p[2]=z2;
	}
	public static double[][] GetXRotationMatrix(double xrot){
		double[][] r1 = new double[3][3];
		r1[0][0] = 1;
		r1[0][1] = 0;
		r1[0][2] = 0;
		r1[1][0] = 0;
		r1[1][1] = Math.cos(xrot);
		r1[1][2] = Math.sin(xrot);
		r1[2][0] = 0;
		r1[2][1] = -Math.sin(xrot);
		r1[2][2] = Math.cos(xrot);
		return r1;
	}
	public static double[][] GetYRotationMatrix(double yrot){
		double[][] r2 = new double[3][3];
		r2[0][0] = Math.cos(yrot);
		r2[0][1] = 0;
		r2[0][2] = -Math.sin(yrot);
		r2[1][0] = 0;
		r2[1][1] = 1;
		r2[1][2] = 0;
		r2[2][0] = Math.sin(yrot);
		r2[2][1] = 0;
		r2[2][2] = Math.cos(yrot);		
		return r2;
	}
	public static double[][] GetZRotationMatrix(double zrot){
		double[][] r3 = new double[3][3];
		r3[0][0] = Math.cos(zrot);
		r3[0][1] = Math.sin(zrot);
		r3[0][2] = 0;
		r3[1][0] = -Math.sin(zrot);
		r3[1][1] = Math.cos(zrot);
		r3[1][2] = 0;
		r3[2][0] = 0;
		r3[2][1] = 0;
		r3[2][2] = 1;
		return r3;
	}


}
