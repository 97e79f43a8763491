/*
 * Starts Universal Tween Engine tweens that move the view state of a g instance toward target
 * values, under the tween type number passed to each Tween.to. Every tween goes into this
 * instance's public manager and advances only when that manager's update is called. Each tween
 * calls glPlayerView back on completion, so g must implement TweenCallback.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quart;

import com.player.b.g;
import com.player.b.i;
import com.player.b.r;
import com.player.util.ViewMode;

public class GradAnimation {
    public TweenManager manager = new TweenManager();

    public g glPlayerView;

    public GradAnimation(g glPlayerView) {
        // Tween.registerAccessor is static and keyed by class, so each new GradAnimation replaces
        // the accessor for g for all tweens in the process.
        Tween.registerAccessor(g.class, new i());
        this.glPlayerView = glPlayerView;
    }

    public void SetAnimation(ViewMode mode, float fov, float atv, float ath, float zoffset, float znear) {
        if (glPlayerView.model != null) {
            // The result of r.a(ath) is reduced modulo 2π; Java's % keeps the sign, so -7.0 gives
            // about -0.717.
            float ath_ = (float)(r.a(ath) % (2 * Math.PI));
            Tween tween = Tween
                    .to(glPlayerView, 6, 2000)
                    .target(fov, (float) Math.toRadians(atv), ath_, zoffset, znear)
                    .ease(Quart.INOUT)
                    .start(manager);
            if (tween != null) {
                tween.setCallback(glPlayerView);
                // glPlayerView is called back once the tween finishes.
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }
    }


    /**
     * Unlike SetAnimation, this starts without checking glPlayerView.model and tweens four values
     * instead of five.
     */
    public void SetfisheyeAnimation(float fov, float atv, float ath, float zoffset) {
        float ath_ = (float)(r.a(ath) % (2 * Math.PI));
        Tween tween = Tween
                .to(glPlayerView, 4, 2000)
                .target(fov, (float) Math.toRadians(atv), ath_, zoffset)
                .ease(Quart.INOUT)
                .start(manager);
        if (tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }


    /**
     * Eases linearly over 1000 instead of the Quart easing over 2000 used above.
     */
    public void SetpitchAnimation(float pitch) {
        Tween tween = Tween
                .to(glPlayerView, 8, 1000)
                .target(pitch)
                .ease(Linear.INOUT)
                .start(manager);
        if (tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }


    public void SetyawAnimation(float yaw) {
        Tween tween = Tween
                .to(glPlayerView, 9, 1000)
                .target(yaw)
                .ease(Linear.INOUT)
                .start(manager);
        if (tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * The duration comes from the caller instead of being fixed.
     */
    public void SetxyAnimation(float xoffset,float yoffset,int time) {
        if (glPlayerView.model != null) {
            Tween tween = Tween
                    .to(glPlayerView, 7 , time)
                    .target(xoffset,yoffset)
                    .ease(Quart.INOUT)
                    .start(manager);
            if (tween != null) {
                tween.setCallback(glPlayerView);
                tween.setCallbackTriggers(TweenCallback.COMPLETE);
            }
        }
    }
}
