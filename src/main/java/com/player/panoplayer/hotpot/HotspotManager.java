package com.player.panoplayer.hotpot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.b.g;
import com.player.c.d;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.util.GLProjectiveImage;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * Shows a scene's hotspots as views in the app's hot layout and carries out a tapped one.
 */
public class HotspotManager {
    private final Context context;
    private final PanoPlayer player;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final List<ImageView> views = new CopyOnWriteArrayList<ImageView>();
    private String basepath;

    public HotspotManager(Context context, PanoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setBasepath(String path) {
        this.basepath = path;
    }

    /**
     * Adds a view for each hotspot of the scene that is not hidden, when the app gave a layout.
     * A view shows once Render has placed it.
     */
    public void AddPanoData(PanoramaData scene) {
        RelativeLayout layout = player.getHotLayout();
        if (layout == null) {
            return;
        }
        for (final Hotspot hotspot : scene.hotspotList) {
            if (hotspot.hidden) {
                continue;
            }
            ImageView view = new ImageView(context);
            view.setTag(hotspot);
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(hotspot.alpha);
            view.setScaleX(hotspot.scale);
            view.setScaleY(hotspot.scale);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap(hotspot);
                }
            });
            layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            views.add(view);
            ImageLoader.getInstance().displayImage(PanoPlayerUrl.resolve(basepath, hotspot.stylearg), view);
        }
    }

    /**
     * Carries a hotspot out: before, the event ("loadpano" loads the scene that eventarg names),
     * then after.
     */
    public void tap(Hotspot hotspot) {
        IPanoPlayerHotpotListener listener = player.getHotpotListener();
        if (listener != null) {
            listener.PanoPlayOnTapBeforeHotPot(hotspot);
        }
        if ("loadpano".equals(hotspot.eventtype)) {
            player.loadPano(hotspot.eventarg);
        }
        if (listener != null) {
            listener.PanoPlayOnTapAfterHotPot(hotspot, hotspot.eventarg);
        }
    }

    public void ClearHot() {
        for (View view : views) {
            ((RelativeLayout) view.getParent()).removeView(view);
        }
        views.clear();
    }

    /**
     * The hotspot's direction seen from the model's current look: x right, y up, -z ahead.
     */
    public static double[] inView(Hotspot hotspot, d model) {
        return GLProjectiveImage.rotate(Math.toRadians(hotspot.ath), -Math.toRadians(hotspot.atv), model.x, -model.y, 0);
    }

    /**
     * On the GL thread: places each view at the screen point of its hotspot for the current look
     * and fov, and hides those behind the viewer.
     */
    public void Render(g.a modeltype) {
        d model = player.model;
        if (model == null) {
            return;
        }
        final float focal = (float) (modeltype.height / 2 / Math.tan(Math.toRadians(model.A) / 2));
        for (final ImageView view : views) {
            Hotspot hotspot = (Hotspot) view.getTag();
            final double[] p = inView(hotspot, model);
            final float x = modeltype.width / 2f + (float) (p[0] / -p[2]) * focal;
            final float y = modeltype.height / 2f - (float) (p[1] / -p[2]) * focal;
            ui.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(p[2] < 0 ? View.VISIBLE : View.INVISIBLE);
                    view.setTranslationX(x - view.getWidth() / 2f);
                    view.setTranslationY(y - view.getHeight() / 2f);
                }
            });
        }
    }
}
