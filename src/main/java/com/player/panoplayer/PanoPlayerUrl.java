package com.player.panoplayer;

import com.player.data.ManagerData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The project XML that an app plays, named by a url (file: or http:).
 */
public class PanoPlayerUrl {
    public interface PanoPlayerParserCallBack {
        void Success(ManagerData managerData);
    }

    private final String url;
    /** The XML's folder, ending in a slash. */
    public String basePath;

    public PanoPlayerUrl(String url) {
        this.url = url;
        this.basePath = url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * A relative url is taken from basePath; one with a scheme stays as it is.
     */
    public static String resolve(String basePath, String url) {
        if (url == null || basePath == null || url.contains("://")) {
            return url;
        }
        return basePath + url;
    }

    /**
     * Reads and parses the XML off the calling thread. The result is null when it cannot be read
     * or parsed.
     */
    public void ParserManagerData(final PanoPlayerParserCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ManagerData data = null;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    data = ManagerData.parseXML(out.toString("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callBack.Success(data);
            }
        }).start();
    }
}
