/*
 * Opens classpath resources relative to this class's package, either as a raw stream or decoded
 * into a JavaFX Image.
 */
package com.vellelia.yes.design.template.base.i18n.res;

import java.io.InputStream;

import javafx.scene.image.Image;

public class ResReader {
	public static final InputStream getInputStream(String res) {
		InputStream in = ResReader.class.getResourceAsStream(res);

		return in;
	}

	public static Image createImageIcon(String name) {
		InputStream is = ResReader.class.getResourceAsStream(name);
		return new Image(is);
	}
}
