/*
 * Caches JavaFX images by key, loading "key.png" relative to ResReader's package on first use;
 * createImageIcon loads an exact name uncached.
 */
package com.vellelia.yes.design.template.base.i18n.res;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

public class DefaultImageTable {
	private HashMap<String, Image> imageMap;

	public DefaultImageTable() {
		this.imageMap = new HashMap<String, Image>();
	}

	public Image getImage(String key) {
		Image image = this.imageMap.get(key);
		// A missing resource stores null, so later calls retry the load.
		if (image == null) {
			image = loadImage(key + ".png");
			this.imageMap.put(key, image);
		}
		return image;
	}

	public Image createImageIcon(String name) {
		return loadImage(name);
	}

	private Image loadImage(String name) {
		InputStream is = ResReader.class.getResourceAsStream(name);
		if (is != null) {
			return new Image(is);
		}
		return null;
	}
}
