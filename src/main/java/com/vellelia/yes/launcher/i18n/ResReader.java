package com.vellelia.yes.launcher.i18n;

import java.io.File;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ResReader {
	/**
	 * A theme folder whose images take the place of the built-in ones.
	 */
	public static String externalTheme = null;

	public static Image getImage(String name) {
		File file = externalTheme == null ? null : new File(externalTheme, name);
		if (file != null && file.isFile()) {
			return new Image(file.toURI().toString());
		}
		InputStream in = ResReader.class.getResourceAsStream(name);
		return new Image(in);
	}
}
