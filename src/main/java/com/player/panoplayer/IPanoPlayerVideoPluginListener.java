/*
 * Video plugin events: init, PanoVideoPluginStatus changes, current, cached and total progress,
 * seek completion, and errors with a message.
 */
package com.player.panoplayer;

public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnInit();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnProgressChanged(int currentProgress, int cacheProgress, int videoTotalLength);

    void PluginVideoOnSeekFinished();

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status,String error);
}
