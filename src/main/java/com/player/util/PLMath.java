/*
 * Clamping helpers for view angles and field of view, plus a power-of-two test.
 */
package com.player.util;

public class PLMath {

	public static float valueInRange(float pValue, float pMin, float pMax) {
		return Math.max(pMin, Math.min(pValue, pMax));
	}

	public static float normalizeAngle(float angle, float pMin, float pMax) {
		float tmpAngle = angle;

		// 将当前角度滑动到区间 (-180, 180] 或 [0, 360)
		if (pMin < 0) {
			while (tmpAngle <= -180) {
				tmpAngle += 360;
			}
			while (tmpAngle > 180) {
				tmpAngle -= 360;
			}
		} else {
			while (tmpAngle < 0) {
				tmpAngle += 360;
			}
			while (tmpAngle >= 360) {
				tmpAngle -= 360;
			}
		}

		// Wraps first, then clamps: 370 wraps to 10 in either range, and -190 with a negative pMin
		// becomes 170 before the clamp to pMax.
		return valueInRange(tmpAngle, pMin, pMax);
	}
	
	public static float normalizeFov(float fov, float pMin, float pMax) {
		return valueInRange(fov, pMin, pMax);
	}

	/**
	 * Shifts away trailing zero bits and checks for 1: 8 goes to 4, 2, 1 and gives true; 12 stops
	 * at 3 and gives false; zero and negatives stop at once and give false.
	 */
	public static boolean isPowerOfTwo(int value) {
		while (((value & 1) == 0) && value > 1) {
			value >>= 1;
		}

		if (value == 1)
		{
			return true;
		}

		return false;
	}

}
