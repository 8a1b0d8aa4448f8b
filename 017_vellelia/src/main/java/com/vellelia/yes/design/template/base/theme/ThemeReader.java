/*
 * Loads theme images and streams from a folder named by the public static theme field, resolved
 * relative to this class's package; changing theme affects every later call.
 */
package com.vellelia.yes.design.template.base.theme;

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
		InputStream in =ThemeReader.class.getResourceAsStream(theme + '/' + url);
		return in;
	}
}
