package com.player.c;

/**
 * Four fisheye lenses, from lens sets 1 to 4.
 */
public class f extends g {
    @Override
    protected int lenses() {
        return 4;
    }
}
