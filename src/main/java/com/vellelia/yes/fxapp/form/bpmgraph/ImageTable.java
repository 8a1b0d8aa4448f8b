package com.vellelia.yes.fxapp.form.bpmgraph;

import java.io.InputStream;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * The icons of the BPM graph, read from the resources beside this class by file name
 * (e.g. "Audit-icon.png") and kept once read. A missing icon gives null.
 */
public class ImageTable {

	private static ImageTable imageTable = null;

	private final HashMap<String, Image> images = new HashMap<String, Image>();

	public static ImageTable getImageTable() {
		if (imageTable == null) {
			imageTable = new ImageTable();
		}
		return imageTable;
	}

	public Image getImage(String name) {
		if (images.containsKey(name)) {
			return images.get(name);
		}
		Image image = null;
		try (InputStream in = ImageTable.class.getResourceAsStream(name)) {
			if (in != null) {
				image = new Image(in);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		images.put(name, image);
		return image;
	}
}
