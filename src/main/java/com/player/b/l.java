package com.player.b;

/**
 * A task queued on the player's events and run on the GL thread before the next frame.
 */
public interface l {
    void run();
}
