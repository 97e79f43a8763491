/*
 * Parses a small project XML with ManagerData.parseXML and checks the settings, scenes, hotspots,
 * view and music it yields. It then checks the template from createTemplate and a round trip
 * through writeToFile and parseXML again. A failed parse shows as a null result.
 */
package com.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManagerDataTest {
    /**
     * Scene a has a view, two hotspots and music; scene b has none of these, so the results for
     * missing elements can be checked on it.
     */
    static final String XML = "<DetuVr><settings init='b' initmode='default' enablevr='true' title='T'/><scenes>"
            + "<scene name='a' title='A' thumburl='a.png'><view hlookat='10' vlookat='20' fov='70' viewmodel='plane'/>"
            + "<hotspot name='h1' ath='30' atv='-5' eventtype='loadpano' eventarg='b' style='image' stylearg='h.png' alpha='1' scale='2' checkrange='true'/>"
            + "<hotspot name='h2' ath='0' atv='0' eventtype='link' eventarg='x' style='image' stylearg='h.png' alpha='1' scale='1'/>"
            + "<preview url='p.png'/><image type='sphere' url='a.png'/>"
            + "<backgroundmusic url='m.mp3' volume='20' isautoplay='true'/></scene>"
            + "<scene name='b' title='B' thumburl='b.png'><preview url='p.png'/><image type='cube' url='b_%s.png'/></scene>"
            + "</scenes></DetuVr>";

    @Test
    public void parsesScenesHotspotsViewAndMusic() {
        ManagerData data = ManagerData.parseXML(XML);
        assertEquals("b", data.settings.panoinit);
        assertTrue(data.settings.enablevr);
        PanoramaData a = data.scenes.panoramalist.get(0);
        assertEquals(2, a.hotspotList.size());
        Hotspot h1 = a.hotspotList.get(0);
        assertEquals("loadpano", h1.eventtype);
        assertEquals(-5, h1.atv, 0);
        assertEquals(2, h1.scale, 0);
        assertTrue(h1.checkrange);
        // h2 has no checkrange attribute, which parses as false.
        assertEquals(false, a.hotspotList.get(1).checkrange);
        assertEquals(20, a.imageViewData.vlookat, 0);
        assertEquals(70, a.imageViewData.fov, 0);
        assertEquals("plane", a.imageViewData.viewmodel);
        assertEquals("m.mp3", a.backmp3.url);
        assertEquals(20, a.backmp3.volume);
        assertTrue(a.backmp3.isautoplay);
        // With the music element kept but its url removed, backmp3 still exists and only its url
        // is null.
        assertNull(ManagerData.parseXML(XML.replace("url='m.mp3' ", "")).scenes.panoramalist.get(0).backmp3.url);
        PanoramaData b = data.scenes.panoramalist.get(1);
        // The %s in the cube url is kept as written, not filled in while parsing.
        assertEquals("b_%s.png", b.image.url);
        assertEquals(0, b.hotspotList.size());
        // Missing elements give null objects, not empty ones.
        assertNull(b.imageViewData);
        assertNull(b.backmp3);
    }

    @Test
    public void brokenXmlOrAMissingRequiredAttributeGivesNull() {
        assertNull(ManagerData.parseXML("<DetuVr><settings init='a'"));
        // Removing only the settings title makes the whole parse return null.
        assertNull(ManagerData.parseXML(XML.replace(" title='T'", "")));
    }

    @Test
    public void templateParsesWithItsPlaceholders() {
        ManagerData template = new ManagerData().createTemplate();
        PanoramaData scene = template.scenes.panoramalist.get(0);
        // The template's hotspot name is the %s placeholder and its alpha is 100.
        assertEquals("%s", scene.hotspotList.get(0).name);
        assertEquals(100, scene.hotspotList.get(0).alpha, 0);
        assertEquals("default", scene.imageViewData.viewmodel);
        assertEquals(20, scene.backmp3.volume);
    }

    @Test
    public void writtenFileParsesBackWithoutLocalFields() throws Exception {
        ManagerData data = ManagerData.parseXML(XML);
        // Set only in memory; it is expected not to be written to the file.
        data.basePath = "/local/";
        File file = File.createTempFile("pano", ".xml");
        file.deleteOnExit();
        assertTrue(data.writeToFile(file));
        String written = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        ManagerData back = ManagerData.parseXML(written);
        assertEquals(2, back.scenes.panoramalist.size());
        assertEquals("h1", back.scenes.panoramalist.get(0).hotspotList.get(0).name);
        assertEquals(10, back.scenes.panoramalist.get(0).imageViewData.hlookat, 0);
        // basePath was not written, so the reparsed data has none.
        assertNull(back.basePath);
    }
}
