/*
 * Loads JavaFX images from classpath resources located relative to ResLoader and caches them by
 * name in a per-instance map.
 */
package com.vellelia.yes.dev.i18n;

import com.vellelia.yes.dev.i18n.res.ResLoader;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

public class DefaultImageTable {
	private HashMap<String, Image> imageMap = null;

	public DefaultImageTable() {
		this.imageMap = new HashMap<String, Image>();
	}

	/**
	 * A name like "save" loads "save.png"; a missing file yields null, which is stored but
	 * triggers a fresh load on the next call.
	 */
	public Image getImage(String imageName) {
		Image icon = this.imageMap.get(imageName);
		if (icon == null) {
			String url = imageName + ".png";
			icon = loadResource(url);
			this.imageMap.put(imageName, icon);
		}
		return icon;
	}

	public Image createImageIcon(String url) {
		return loadResource(url);
	}

	private Image loadResource(String url) {
		InputStream is = ResLoader.class.getResourceAsStream(url);
		if (is != null) {
			return new Image(is);
		}
		return null;
	}
}
