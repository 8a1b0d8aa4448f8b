/*
 * Resolves theme assets under a folder named by the mutable static theme, relative to this class's
 * package, so changing theme affects every later lookup. loadImage decodes an asset into a JavaFX
 * Image, and getInputStream returns the raw stream.
 */
package com.vellelia.yes.design.theme;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader {
	public static String theme = "blue";

	public static Image loadImage(String url) {
		Image image = null;
		try {
			String res = theme + '/' + url;
			InputStream in = ThemeReader.class.getResourceAsStream(res);
			image = new Image(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static InputStream getInputStream(String url) {
		InputStream in = ThemeReader.class.getResourceAsStream(theme + '/' + url);
		return in;
	}
}
