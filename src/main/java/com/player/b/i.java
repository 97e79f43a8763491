/*
 * Lets the tween engine animate the player's view: getValues copies the current values of a tween
 * type into the array and returns how many it wrote, and setValues writes tweened values back to
 * the gesture and the model. Types 6 and 4 share one case, with 4 stopping before znear.
 */
package com.player.b;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.player.c.d;

/**
 * GradAnimation's tween values. 6: fov, vlookat, hlookat, zoffset, znear; 4: fov, vlookat,
 * hlookat, zoffset; 7: xoffset, yoffset; 8: pitch; 9: yaw. Look angles and fov go to the gesture
 * and the model, as the player's setters write them. With no model, the model's values read as 0
 * and are left alone.
 */
public class i implements TweenAccessor<g> {
    static {
        // Type 6 tweens five values together, so the engine's combined-attributes limit is raised
        // to 5.
        Tween.setCombinedAttributesLimit(5);
    }

    @Override
    public int getValues(g target, int tweenType, float[] values) {
        d model = target.model;
        switch (tweenType) {
            case 6:
            case 4:
                values[0] = target.gesture.c;
                values[1] = target.gesture.a;
                values[2] = target.gesture.b;
                values[3] = model == null ? 0 : model.zoffset;
                // Type 4 returns 4, so the engine never fills or reads index 4.
                if (tweenType == 4) {
                    return 4;
                }
                values[4] = model == null ? 0 : model.znear;
                return 5;
            case 7:
                values[0] = model == null ? 0 : model.xoffset;
                values[1] = model == null ? 0 : model.yoffset;
                return 2;
            case 8:
                values[0] = model == null ? 0 : model.pitch;
                return 1;
            case 9:
                values[0] = model == null ? 0 : model.yaw;
                return 1;
            // Unknown types report zero values, so the engine tweens nothing.
            default:
                return 0;
        }
    }

    @Override
    public void setValues(g target, int tweenType, float[] values) {
        d model = target.model;
        // Types 7, 8 and 9 write only to the model, so with no model they are skipped; types 4 and
        // 6 still move the gesture.
        if (model == null && tweenType > 6) {
            return;
        }
        switch (tweenType) {
            case 6:
            case 4:
                // values[0] is fov, [1] vlookat and [2] hlookat, matching the order getValues
                // wrote them in.
                target.gesture.a(values[0]);
                target.gesture.a = values[1];
                target.gesture.b = values[2];
                if (model != null) {
                    model.A = values[0];
                    model.y = values[1];
                    model.x = values[2];
                    model.zoffset = values[3];
                    if (tweenType == 6) {
                        model.znear = values[4];
                    }
                }
                break;
            case 7:
                model.xoffset = values[0];
                model.yoffset = values[1];
                break;
            case 8:
                model.pitch = values[0];
                break;
            case 9:
                model.yaw = values[0];
                break;
        }
    }
}
