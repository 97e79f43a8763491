package com.player.c;

/**
 * A picture with rectdata, drawn as an equirectangular one.
 */
public class h extends i {
}
