/*
 * Caches JavaFX images by key, reading "<key>.png" from the classpath on the first request for
 * that key; createImageIcon reads the exact path every time and bypasses the cache.
 */
package com.vellelia.yes.design.template.base.i18n.res;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

public class DefaultImageTable {

	private HashMap<String, Image> imageMap = null;

	public DefaultImageTable() {
		this.imageMap = new HashMap<String, Image>();
	}

	public Image getImage(String key) {
		Image img = this.imageMap.get(key);
		// A missing resource yields null, and the null is stored, so the next call for that key
		// misses the cache and reads the resource again.
		if (img == null) {
			String path = key + ".png";
			img = this.readImage(path);
			this.imageMap.put(key, img);
		}
		return img;
	}

	public Image createImageIcon(String path) {
		return readImage(path);
	}

	private Image readImage(String path) {
		// The path resolves through ResReader's class, so a relative path starts in the res
		// package.
		InputStream stream = ResReader.class.getResourceAsStream(path);

		if (stream != null) {
			Image img = new Image(stream);
			return img;
		} else {
			return null;
		}
	}

}
