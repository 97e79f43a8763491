/*
 * Drives panorama playback on top of g. Play hands a PanoPlayerUrl to its parser, posts the
 * resulting ManagerData to handler, picks the initial scene and plays it. Playing a scene clears
 * triggers and hotspots, swaps in the plugin for the scene's image type from a fixed map, restarts
 * background music and adds the scene's hotspots; loadPano switches scenes by name the same way.
 * The draw override lets video plugins wrap rendering and feeds the screen recorder, and
 * renderModeType draws hotspots and, with VR enabled, triggers.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.player.b.g;
import com.player.b.r;
import com.player.b.t;
import com.player.data.ManagerData;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.event.TriggerDetector;
import com.player.panoplayer.hotpot.HotspotManager;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.plugin.WVideoPlugin;
import com.player.panoplayer.plugin.WideAngleImgPLugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.ViewMode;

import java.util.HashMap;

public class PanoPlayer extends g {
    private static final String TAG = "PanoPlayer";

    public enum PanoPlayerErrorCode {
        PANO_PLAY_SUCCESS,//播放成功
        PANO_PLAY_MANAGER_DATA_IS_EMPTY,//数据不存在
        PANO_SETTING_DATA_IS_EMPTY,//项目配置数据不存在
        PANO_PANORAMALIST_IS_EMPTY,//全景列表为空
        PANO_PLAY_URL_IS_EMPTY,
    }

    public enum PanoPlayerErrorStatus {
        ERRORSTATUS_NERWORK,//网络不可达
        ERRORSTATUS_FORMAT,//格式异常
    }

    public enum PanoVideoPluginStatus {
        VIDEO_STATUS_PLAYING,//播放中
        VIDEO_STATUS_PAUSE,//播放暂停
        VIDEO_STATUS_STOP,//播放停止
        VIDEO_STATUS_FINISH,//播放结束
        VIDEO_STATUS_BUFFER_EMPTY,//缓存
        VIDEO_STATUS_PREPARED,//准备完毕
        VIDEO_STATUS_UNPREPARED,//未准备
    }

    /**
     * Bound to the Looper of the thread that builds the player, so the constructor must run on a
     * Looper thread, and loadManagerData runs there.
     */
    private Handler handler = new Handler();
    private String basePath;

    private Context mcontext;

    private ManagerData managerData;
    private RelativeLayout hotlayout;

    private HotspotManager hotspotManager;//热点管理
    private TriggerDetector triggerDetector;//触发器检测

    private boolean scale3K = false;//3K屏幕识别
    private PanoramaData currentPanoramaData;

    /**
     * One plugin per image type, created once in the constructor and reused across scenes; the
     * keys match the type strings tested in playCurrentPanorama.
     */
    private HashMap<String, Plugin> plugindic;
    private Plugin curPlugin;
    private com.player.b.a backgmp3; //背景音乐

    private t reScreen;//屏幕录制

    private IPanoPlayerListener listener;
    private IPanoPlayerVideoPluginListener videopluginlistener;
    private IPanoPlayerHotpotListener hotpotlistener;

    public PanoPlayer(PanoPlayerSurfaceView view, Context context) {
        this(view,context, null);
    }

    /**
     * hotlayout may be null, as the two-argument constructor passes null.
     */
    public PanoPlayer(PanoPlayerSurfaceView view, Context context, RelativeLayout hotlayout) {
        super(view, context);

        plugindic = new HashMap<String, Plugin>();
        plugindic.put("video", new VideoPlugin(this));
        plugindic.put("cube", new CubePlugin(this));
        plugindic.put("sphere", new SpherePlugin(this));
        plugindic.put("sphere4", new Sphere4Plugin(this));
        plugindic.put("wangle", new WideAngleImgPLugin(this));
        plugindic.put("wvideo", new WVideoPlugin(this));

        this.mcontext = context;
        this.triggerDetector = new TriggerDetector(this);
        this.hotspotManager = new HotspotManager(this.mcontext, this);
        this.hotlayout = hotlayout;
        reScreen = new t();

    }

    @Override
    public PanoPlayerSurfaceView getPanoView() {
        return panoView;
    }

    public RelativeLayout getHotLayout() {
        return hotlayout;
    }

    public void setListener(IPanoPlayerListener listener) {
        this.listener = listener;
    }

    public IPanoPlayerListener getListener() {
        return listener;

    }

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
        this.videopluginlistener = listener;
    }

    public IPanoPlayerVideoPluginListener getVideoPluginListener() {
        return this.videopluginlistener;
    }

    public void setHotpotListener(IPanoPlayerHotpotListener listener) {
        this.hotpotlistener = listener;
    }

    public IPanoPlayerHotpotListener getHotpotListener() {
        return this.hotpotlistener;
    }

    public void SetScale3K(boolean scale) {
        this.scale3K = scale;
    }

    /**
     * A null url is ignored. An existing model is released before parsing, and basePath is stored
     * now so loadManagerData can copy it into the parsed data.
     */
    public void Play(PanoPlayerUrl playerurl) {
        if (playerurl == null)
            return;
        if (model != null) {
            release();
        }
        this.basePath = playerurl.basePath;//获取基础路径

        playerurl.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
            @Override
            public void Success(final ManagerData managerData) {
                // Whatever thread calls Success, loadManagerData runs on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadManagerData(managerData);
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless the current plugin is a VideoPlugin, including before any scene has
     * played.
     */
    public void rePlay(){
        if(curPlugin != null && curPlugin instanceof VideoPlugin){
            VideoPlugin videoPlugin = (VideoPlugin)curPlugin;
            videoPlugin.replayer();
        }
    }

    /**
     * Checks run in order, null data, then missing settings, then an empty scene list, and each
     * failure reports its PanoPlayerErrorCode and returns without playing.
     */
    private void loadManagerData(ManagerData managerData) {
        this.managerData = managerData;
        if (this.managerData == null) {
            if (listener != null) {
                listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_MANAGER_DATA_IS_EMPTY);
            }
            return;
        }
        this.managerData.basePath = this.basePath;
        hotspotManager.setBasepath(this.basePath);
        if (this.managerData.settings == null) {
            if (listener != null) {
                listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_SETTING_DATA_IS_EMPTY);
            }
            return;
        }

        //加载初始化全景图
        if (this.managerData.scenes.panoramalist.size() == 0) {
            if (listener != null) {
                listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PANORAMALIST_IS_EMPTY);
            }
            return;
        }
        PanoramaData panoramaData = null;
        // Picks the first scene whose name equals settings.panoinit; with panoinit "hall" and
        // scenes "a" and "b", nothing matches and "a" plays.
        for (int i = 0; i < this.managerData.scenes.panoramalist.size(); i++) {
            PanoramaData pandata = this.managerData.scenes.panoramalist.get(i);
            if (this.managerData.settings.panoinit.equals(pandata.name)) {
                panoramaData = pandata;
                break;
            }
        }
        if (panoramaData == null)
            panoramaData = this.managerData.scenes.panoramalist.get(0);
        currentPanoramaData = panoramaData;

        playCurrentPanorama();
    }

    /**
     * Order matters: listeners hear loading and enter first, then old triggers, hotspots, plugin
     * and music are dropped, the new plugin is enabled and configured before it gets the scene,
     * and hotspots are added last.
     */
    private void playCurrentPanorama() {
        if (listener != null) {
            listener.PanoPlayOnLoading();
            listener.PanoPlayOnEnter(currentPanoramaData);
        }
        triggerDetector.clear();//清空所有触发器
        hotspotManager.ClearHot();//清空所有热点

        Log.d(TAG, "current paly " + currentPanoramaData.image.type);
        String type = currentPanoramaData.image.type;
        if (curPlugin != null) {
            curPlugin.DisablePlugin();
            curPlugin = null;
        }

        //关闭背景音乐
        if( backgmp3 != null){
            backgmp3.g();
            backgmp3 = null;
        }

        // Type strings must equal the plugindic keys exactly, with case.
        if (type.equals("cube")) {
            curPlugin = plugindic.get("cube");
        } else if (type.equals("sphere")) {
            curPlugin = plugindic.get("sphere");
        } else if (type.equals("sphere4")){
            curPlugin = plugindic.get("sphere4");
        } else if (type.equals("video")) {
            curPlugin = plugindic.get("video");
        } else if (type.equals("wangle")) {
            curPlugin = plugindic.get("wangle");
        } else if(type.equals("wvideo")){
            curPlugin = plugindic.get("wvideo");
        }


        // The view data is set from the scene even when no plugin matched the type.
        setImageViewData(currentPanoramaData.imageViewData);
        // An unknown image type has no plugin, so the scene shows no picture.
        if (curPlugin != null) {
            curPlugin.EnablePlugin();
            // Scale3K is pushed only when a scene plays, so SetScale3K takes effect from the next
            // scene on.
            curPlugin.setScale3K(scale3K);
            curPlugin.SetPanoData(currentPanoramaData);
        }

        //加载背景音乐
        if(currentPanoramaData.backmp3 != null && currentPanoramaData.backmp3.url != null){
            backgmp3 = new com.player.b.a(this.mcontext,currentPanoramaData);
            backgmp3.a(true);
            backgmp3.a(currentPanoramaData.backmp3.volume);
        }

        hotspotManager.AddPanoData(currentPanoramaData);
    }

    public ManagerData getManagerData() {
        return managerData;
    }

    /**
     * Requires managerData from an earlier Play. An unknown name changes nothing, and the current
     * scene keeps playing.
     */
    public void loadPano(String name) {
        // Exact-name linear search; with repeated names the first match wins.
        PanoramaData target = null;
        for (int i = 0; i < managerData.scenes.panoramalist.size(); i++) {
            PanoramaData pd = managerData.scenes.panoramalist.get(i);
            if (pd.name.equals(name)) {
                target = pd;
                break;
            }
        }
        if (target != null) {
            // release runs before the leave callback, so listeners get the old scene data after
            // model has been cleared.
            if (model != null) {
                //释放当前资源
                release();
            }
            if (listener != null) {
                listener.PanoPlayOnLeave(currentPanoramaData);
            }
            // The switch happens only after PanoPlayOnLeave, so that callback receives the scene
            // being left.
            currentPanoramaData = target;
            playCurrentPanorama();
        }
    }


    public TriggerDetector getTriggerDetector() {
        return triggerDetector;
    }

    public HotspotManager getHotspotManager() {
        return hotspotManager;
    }

    public PanoramaData getCurrentPanoramaData() {
        return currentPanoramaData;
    }

    public com.player.b.a getBackmp3() {
        return backgmp3;
    }

    /**
     * A null bitmap is ignored, and so is any call made before a scene has selected a plugin.
     */
    public void setShowImage(Bitmap bmp) {
        if (bmp != null && curPlugin != null) {
            curPlugin.setShowImage(bmp);
        }
    }


    /**
     * Writes r.a(ath) to both gesture.b and model.x, and only when both exist; otherwise the call
     * has no effect.
     */
    public void setHLookAt(float ath) {
        if (gesture != null && model != null) {
            gesture.b = r.a(ath);
            model.x = r.a(ath);
        }
    }


    /**
     * Converts degrees to radians, so 90 becomes about 1.571, and writes it to both gesture.a and
     * model.y.
     */
    public void setVLookAt(float atv) {
        if (gesture != null && model != null) {
            gesture.a = (float) Math.toRadians(atv);
            model.y = (float) Math.toRadians(atv);

        }
    }

    /**
     * Unlike setHLookAt, this adds to gesture.b in radians via Math.toRadians and leaves model
     * alone, so calls accumulate: two calls with 10 add about 0.349.
     */
    public void setGHLookAt(float ath) {
        if (gesture != null) {
            gesture.b += (float) Math.toRadians(ath);
        }
    }

    /**
     * Adds the radians of atv to gesture.a only; model.y stays unchanged.
     */
    public void setGVLookAt(float atv) {
        if (gesture != null) {
            gesture.a += (float) Math.toRadians(atv);
        }
    }

    /**
     * fov reaches gesture and model.A unchanged, with no degree conversion.
     */
    public void setFov(float fov) {
        if (gesture != null && model != null) {
            gesture.a(fov);
            model.A = fov;
        }
    }


    /**
     * Arguments go to reScreen as given; draw then hands model to reScreen on every call.
     */
    public void recordScreen(String url, String bitRate, String addressname, int width, int height, boolean withSound) {
        reScreen.a(url, bitRate, addressname, width, height, withSound);
    }

    public void recordrelease() {
        reScreen.a();
    }


    /**
     * Clears model and flatTouch, then releases the video plugin from plugindic whether or not it
     * is current; other plugins are not released here.
     */
    public void release() {
        model = null;
        flatTouch = null;
        VideoPlugin videoPlugin = (VideoPlugin) plugindic.get("video");
        videoPlugin.release();
    }


    public Plugin getCurPlugin() {
        return curPlugin;
    }


    /**
     * Video plugins wrap super.draw() between startdraw and enddraw. Other plugins draw directly.
     * While the screen is recorded, the model is drawn again into the recording.
     */
    @Override
    protected void draw() {
        if (this.curPlugin != null  && this.curPlugin instanceof VideoPlugin) {
            VideoPlugin vp = (VideoPlugin)this.curPlugin;
            vp.startdraw();
            super.draw();
            vp.enddraw();
        } else if(this.curPlugin != null && this.curPlugin instanceof WVideoPlugin){
            WVideoPlugin vp = (WVideoPlugin)this.curPlugin;
            vp.startdraw();
            super.draw();
            vp.enddraw();
        } else {
            super.draw();
        }
        // Runs after drawing whichever plugin is active, and gets model even when release has set
        // it to null.
        reScreen.b(model);
    }


    /**
     * Hotspots render only when settings are loaded, model exists and the view mode is none of the
     * three listed.
     */
    @Override
    public void renderModeType(g.a modeltype){
        //平面、线性平铺和广角模式下不渲染热点
        if (managerData != null && managerData.settings != null && hotspotManager != null && model != null
                && model.G != ViewMode.VIEWMODE_PLANE && model.G != ViewMode.VIEWMODEL_LINEFLAT
                && model.G != ViewMode.VIEWMODEL_WIDE_ANGLE) {
            hotspotManager.Render(modeltype);
        }
        // Triggers ignore model and view mode and render whenever settings enable VR.
        if (managerData != null && managerData.settings != null && managerData.settings.enablevr) {
            triggerDetector.render(modeltype);
        }
    }


}
