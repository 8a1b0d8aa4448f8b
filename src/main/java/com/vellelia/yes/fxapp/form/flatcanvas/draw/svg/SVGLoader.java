/*
 * Static helpers that build an SVGContent through SVGContentBuilder, either from a location string
 * or from SVG text held in memory. An IO or XML stream error is logged at SEVERE and turned into a
 * null result. A location string that cannot be resolved also gives null.
 */
package com.vellelia.yes.fxapp.form.flatcanvas.draw.svg;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGContent;
import com.vellelia.yes.dev.flatcanvas.draw.svg.SVGContentBuilder;

/**
 * SVG 加载器
 *
 */
public class SVGLoader {

    /**
     * Only static methods are used, so instances are not created.
     */
    private SVGLoader() {
    }

    /**
     * 加载对应路径下的svg
     * 
     * @param svgFile 路径
     * @return SVGContent
     */
    public static SVGContent load(String svgFile) {

        SVGContent svgContent = null;

        URL url;
        // The location is tried first as an absolute URL. If it has no valid protocol, such as
        // "icons/a.svg", it is looked up as a classpath resource relative to this class's package.
        // If it is not found there, it is taken as a file path.
        try {
            url = new URL(svgFile);
        } catch (MalformedURLException ex) {
            url = SVGLoader.class.getResource(svgFile);
            if (url == null) {
                try {
                    url = new File(svgFile).toURI().toURL();
                } catch (MalformedURLException ex1) {
                    Logger.getLogger(SVGLoader.class.getName()).log(Level.SEVERE, null, ex1);
                    return null;
                }
            }
        }

        SVGContentBuilder builder = new SVGContentBuilder(url);
        try {
            svgContent = builder.build();
        } catch (IOException | XMLStreamException ex) {
            Logger.getLogger(SVGLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        return svgContent;
    }

    /**
     * 直接加载svg
     * 
     * @param svgContent svg
     * @return SVGContent
     */
    public static SVGContent loadSvg(String svgContent) throws IOException, XMLStreamException {
        try {
            // The builder gets no URL because the SVG text is passed in directly.
            SVGContentBuilder builder = new SVGContentBuilder(null);
            return builder.buildByContent(svgContent);
        } catch (IOException | XMLStreamException ex) {
            Logger.getLogger(SVGLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

}
