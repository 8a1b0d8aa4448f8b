/*
 * Opens a classpath resource resolved against this class's package and decodes it into a JavaFX
 * Image.
 */
package com.vellelia.yes.dev.i18n.res;

import java.io.InputStream;

import javafx.scene.image.Image;

public class ResLoader {
	
	public static Image createImageIcon(String path) {
		InputStream input =  ResLoader.class.getResourceAsStream(path);
		return new Image(input);	
	}

}
