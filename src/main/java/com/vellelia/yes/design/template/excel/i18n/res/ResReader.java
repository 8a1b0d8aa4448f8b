/*
 * Opens classpath resources whose names resolve relative to this class's package, returning either
 * the raw stream or a JavaFX Image built from it.
 */
package com.vellelia.yes.design.template.excel.i18n.res;

import java.io.InputStream;

import javafx.scene.image.Image;

public class ResReader {

	@SuppressWarnings("all")
	public final static InputStream getInputStream(String res){
		InputStream in = ResReader.class.getResourceAsStream(res);
		return in;
	}
	
	public static Image createImageIcon(String name) {
		InputStream is = ResReader.class.getResourceAsStream(name);
		return new Image(is);
	}

}
