/*
 * Caches images by key, loading key plus ".png" from the classpath relative to ResLoader's package
 * on the first request; createImageIcon loads the exact name it is given and caches nothing.
 */
package com.vellelia.yes.design.basis.i18n;

import com.vellelia.yes.design.basis.i18n.res.ResLoader;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

public class DefaultImageTable {

	private HashMap<String, Image> imageMap = null;

	public DefaultImageTable() {
		imageMap = new HashMap<String, Image>();
	}

	public Image getImage(String key) {
		Image image = imageMap.get(key);
		// A missing resource is stored as null, so the next request finds null again and retries
		// the load.
		if (image == null) {
			image = loadImage(key + ".png");
			imageMap.put(key, image);
		}
		return image;
	}

	public Image createImageIcon(String name) {
		return loadImage(name);
	}

	// Loads a resource relative to ResLoader; null when it does not exist
	private Image loadImage(String name) {
		InputStream is = ResLoader.class.getResourceAsStream(name);
		if (is != null) {
			return new Image(is);
		}
		return null;
	}

}
