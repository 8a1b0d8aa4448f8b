/*
 * Builds a JavaFX Image from a resource looked up through this class, so relative names resolve in
 * its package.
 */
package com.vellelia.yes.design.basis.i18n.res;

import java.io.InputStream;

import javafx.scene.image.Image;

public class ResLoader {
	public static Image createImageIcon(String name) {
		InputStream is = ResLoader.class.getResourceAsStream(name);
		return new Image(is);
	}
}
