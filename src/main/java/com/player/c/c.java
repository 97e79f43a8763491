package com.player.c;

/**
 * The Real3D camera's two lenses.
 */
public class c extends e {
}
