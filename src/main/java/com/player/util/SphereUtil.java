/*
 * Turns a pixel position into a unit direction vector by reading the horizontal coordinate as
 * longitude and the vertical as latitude, and separately rotates a three-component vector about an
 * axis. cal_sphere_xyz runs normalize, computeAngles and computeDirection in that order through
 * the shared fields x, y, theta and phi, leaving the result in the public dx, dy and dz. It needs
 * a nonzero width and height, which only the two-argument constructor sets.
 */
package com.player.util;

import com.player.b.s;
import com.player.b.v;

public class SphereUtil {
	private int width;
	private int height;
	private float theta;
	private float phi;
	private float x;
	private float y;
	private static float M_PI_2 = (float) Math.PI / 2;
	private static float M_PI = (float) Math.PI;
	public float dx;
	public float dy;
	public float dz;
	
	public SphereUtil() {
		
	}
	
	public SphereUtil(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	// Rotates P in place by angle (radians) about the axis uv.
	public void Rotation(v uv, float angle, v P) {
		uv.a();
		float sinAngle = (float) Math.sin(angle);
		float cosAngle = (float) Math.cos(angle);
		s matrix = new s();
		// Fills the axis-angle rotation terms; if uv is (0,0,1) after uv.a(), angle pi/2 turns P =
		// (1,0,0) into (0,-1,0).
		matrix.a = uv.a * uv.a * (1 - cosAngle) + cosAngle;
		matrix.b = uv.a * uv.b * (1 - cosAngle) + uv.c * sinAngle;
		matrix.c = uv.c * uv.a * (1 - cosAngle) - uv.b * sinAngle;
		matrix.d = 0;
		matrix.e = uv.a * uv.b * (1 - cosAngle) - uv.c * sinAngle;
		matrix.f = uv.b * uv.b * (1 - cosAngle) + cosAngle;
		matrix.g = uv.b * uv.c * (1 - cosAngle) + uv.a * sinAngle;
		matrix.h = 0;
		matrix.i = uv.c * uv.a * (1 - cosAngle) + uv.b * sinAngle;
		matrix.j = uv.b * uv.c * (1 - cosAngle) - uv.a * sinAngle;
		matrix.k = uv.c * uv.c * (1 - cosAngle) + cosAngle;
		matrix.l = 0;
		matrix.m = 0;
		matrix.n = 0;
		matrix.o = 0;
		matrix.p = 1;
		// The d, h and l terms are zero, so only the 3x3 part acts; results go to locals first
		// because P.a and P.b are still read for y and z.
		float x = matrix.a * P.a + matrix.b * P.b + matrix.c * P.c + matrix.d;
		float y = matrix.e * P.a + matrix.f * P.b + matrix.g * P.c + matrix.h;
		float z = matrix.i * P.a + matrix.j * P.b + matrix.k * P.c + matrix.l;
		P.a = x;
		P.b = y;
		P.c = z;
	}

	private void normalize(int x, int y) {
		// Maps 0..width onto -1..1: width 200 and x 50 give 2*50/200 - 1 = -0.5.
		this.x = 2 * x / (this.width * 1.0f) - 1;
		this.y = 2 * y / (this.height * 1.0f) - 1;
	}

	private void computeAngles() {
		// Gives theta in -pi..pi and phi in -pi/2..pi/2, so -0.5 becomes theta -pi/2.
		this.theta = this.x * M_PI;
		this.phi = this.y * M_PI_2;
	}

	private void computeDirection() {
		float r_cos_phi = (float) Math.cos(phi);
		float r_sin_phi = (float) Math.sin(phi);
		float r_cos_theta = (float) Math.cos(theta);
		float r_sin_theta = (float) Math.sin(theta);
		// Theta 0 and phi 0 give (dx, dy, dz) = (0, 1, 0), so y points forward and z up.
		dy = r_cos_phi * r_cos_theta;
		dz = r_sin_phi;
		dx = r_cos_phi * r_sin_theta;
	}

	public void cal_sphere_xyz(int x, int y) {
		normalize(x, y);
		computeAngles();
		computeDirection();
	}
}
