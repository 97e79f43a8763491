package com.player.panoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.Harness;
import com.player.c.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Harness {
    @Test
    public void playsTheStartSceneOfAProjectFile() throws Exception {
        play(sample());
        assertArrayEquals(new String[] {"loading", "enter sphere", "loaded"}, events.toArray());
        assertTrue(player.model instanceof i);
        assertEquals(64, player.getCurrentPanoramaData().image.width);
    }
}
