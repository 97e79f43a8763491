package com.player.util.structs;

/**
 * A circle in pixels: centre (cx, cy) and radius dr.
 */
public class CircleStruct {
	public float cx;
	public float cy;
	public float dr;
}
