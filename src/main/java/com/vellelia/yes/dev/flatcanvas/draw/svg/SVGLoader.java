/*
 * Resolves a resource string to a URL and hands it to an SVGContentBuilder for parsing. The string
 * is tried first as an absolute URL, then as a classpath resource looked up through this class,
 * then as a file path. A failed lookup or parse is logged at SEVERE and yields null.
 */
package com.vellelia.yes.dev.flatcanvas.draw.svg;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

public class SVGLoader {

    private SVGLoader() {
    }

    public static SVGContent load(final String resource) {

        SVGContent graphics = null;

        URL url = null;
        try {
            url = new URL(resource);
        } catch (MalformedURLException e) {
            // A name without a leading slash is resolved relative to this class's package, as
            // Class.getResource does.
            url = SVGLoader.class.getResource(resource);
            if (url == null) {
                try {
                    url = new File(resource).toURI().toURL();
                } catch (MalformedURLException ex) {
                    Logger.getLogger(SVGLoader.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }
        }

        SVGContentBuilder contentBuilder = new SVGContentBuilder(url);

        try {
            graphics = contentBuilder.build();
        } catch (IOException | XMLStreamException ex) {
            Logger.getLogger(SVGLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        return graphics;
    }
}
