package com.vellelia.yes.fxapp.res;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

/**
 * The client's own images (the application icon), read from the resources beside this class.
 */
public class ResReader {

	/**
	 * The image of that file name; null when there is none.
	 */
	public static Image getImage(String name) {
		try (InputStream in = ResReader.class.getResourceAsStream(name)) {
			return in == null ? null : new Image(in);
		} catch (IOException e) {
			return null;
		}
	}
}
