/*
 * Maps a panorama player configuration in XML, with root DetuVr, onto a settings block and a
 * scenes list using Simple XML, and writes the same object graph back to a file. parseXML turns a
 * string into the tree, printing the stack trace and returning null when reading fails.
 * createTemplate feeds parseXML the built-in one-scene document and ignores this instance's state.
 * writeToFile serializes this instance. basePath and debugModel carry no annotation, so they are
 * neither read from nor written to XML and keep whatever value the caller sets.
 */
package com.player.data;

import com.player.data.panoramas.Scenes;

import java.io.File;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 管理数据
 * 每个配置文件从该类开始解析
 */

@Root(name = "DetuVr", strict = false)
public class ManagerData {
    @Element(name = "settings")
    public Settings settings;

    @Element(name = "scenes")
    public Scenes scenes;

    //local use
    public String basePath;
    //local use end

    public boolean debugModel;

    /**
     * One scene with a view, a single hotspot, a preview, an image and background music; the %s
     * slots are not filled anywhere in this class.
     */
    static final String TEMPLATE_PANOSCENS = "<?xml version='1.0' encoding='UTF-8' ?>" +
            "<DetuVr>" +
            "<settings init='%s' initmode='default' enablevr='true' title='%s'></settings>" +
            "<scenes>" +
            "<scene name='%s' title='%s' thumburl='%s'> " +
            "<view hlookat='0' vlookat='0' fov='60' vrfov=\"95\" vrz=\"0.5\" righteye=\"0.2\" maxfov=\"170\"  gyroEnable=\"false\" viewmodel=\"default\" />" +
            "<hotspot alpha='100' scale='1' name='%s' ath='30' atv='30' eventtype='%s' eventarg='%s' style='%s' stylearg='%s' />" +
            "<preview url='%s' /> " +
            "<image type='%s' url='%s'/> " +
            "<backgroundmusic  url=\"http://media.example/data/track.mp3\" volume=\"20\" isautoplay=\"false\" />" +
            "</scene>" +
            "</scenes>" +
            "</DetuVr>";

    /**
     * 解析XML
     */
    public static ManagerData parseXML(String xmlStr) {
        Serializer serializer = new Persister();
        try {
            // strict = false on the roots lets unknown elements and attributes pass, but a missing
            // required element or attribute still throws and ends in the null below.
            return serializer.read(ManagerData.class, xmlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置一个模板
     */
    public ManagerData createTemplate() {
        // Returns a new instance (or null), not this one, so the caller must keep the returned
        // value.
        return parseXML(TEMPLATE_PANOSCENS);
    }

    /**
     * 写内容到文件
     */
    public boolean writeToFile(File f) {
        Serializer serializer = new Persister();
        try {
            serializer.write(this, f);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
