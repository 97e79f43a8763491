package com.player.c;

/**
 * Two fisheye lenses, from lens sets 1 and 2.
 */
public class e extends g {
    @Override
    protected int lenses() {
        return 2;
    }
}
