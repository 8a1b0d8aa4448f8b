/*
 * Caches JavaFX images by key, loading each from the resource key + ".png" beside ResReader on
 * first request; createImageIcon takes a full name and skips the cache.
 */
package com.vellelia.yes.design.template.excel.i18n.res;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

public class DefaultImageTable {
	
	private HashMap<String, Image> imageMap = null;
	
	public DefaultImageTable() {
		this.imageMap = new HashMap<>();
	}
	
	public Image getImage(String key) {
		Image image = this.imageMap.get(key);
		// A missing resource is cached as null, so a later call for that key tries to load it
		// again.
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
