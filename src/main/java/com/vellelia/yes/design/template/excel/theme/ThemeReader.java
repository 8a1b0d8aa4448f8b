/*
 * Resolves theme resources as "<theme>/<url>" relative to this class's package, so changing the
 * static theme field redirects every later lookup.
 */
package com.vellelia.yes.design.template.excel.theme;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader {

    public static String theme ="blue";
    
    public static Image loadImage(String url) {
        Image image = null;
        try {
            String res = theme + '/' + url;
            InputStream in = ThemeReader.class.getResourceAsStream(res);
            image = new Image(in);
            // The stream is closed after the Image has read it; if close throws, the error is
            // printed and the image built so far is still returned.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
    
    public static InputStream getInputStream(String url) {
        // The caller owns the returned stream and must close it.
        InputStream in = ThemeReader.class.getResourceAsStream(theme + '/' + url);
        return in;
    }

}
