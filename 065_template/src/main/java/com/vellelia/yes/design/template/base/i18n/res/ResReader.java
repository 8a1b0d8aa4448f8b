/*
 * Loads classpath resources by a name resolved relative to this class's package, returning either
 * the raw stream or a JavaFX image decoded from it.
 */
package com.vellelia.yes.design.template.base.i18n.res;

import java.io.InputStream;

import javafx.scene.image.Image;

public class ResReader {

	public final static InputStream getInputStream(String name) {
		return ResReader.class.getResourceAsStream(name);
	}

	public static Image createImageIcon(String path) {
		final InputStream data = ResReader.class.getResourceAsStream(path);
		return new Image(data);
	}

}
