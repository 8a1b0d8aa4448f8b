package com.vellelia.yes.fxapp;

import com.vellelia.yigo.meta.factory.MetaFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import javafx.scene.image.Image;

/**
 * Images named in the metadata (icons, pictures): read from the solution's resources through the
 * meta factory, else from a file of that path; each kept once read.
 */
public class ImageUtil {

	private static final ConcurrentHashMap<String, Image> images = new ConcurrentHashMap<String, Image>();

	/**
	 * Null for no path, or when no image of that path can be read.
	 */
	public static Image getImage(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		Image image = images.get(path);
		if (image == null) {
			image = load(path);
			if (image != null) {
				images.put(path, image);
			}
		}
		return image;
	}

	private static Image load(String path) {
		InputStream in = null;
		try {
			try {
				in = MetaFactory.getGlobalInstance().loadResource(path);
			} catch (Throwable e) {
				in = null;
			}
			if (in == null) {
				File file = new File(path);
				if (!file.isFile()) {
					return null;
				}
				in = new FileInputStream(file);
			}
			Image image = new Image(in);
			return image.isError() ? null : image;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					// nothing more to read
				}
			}
		}
	}
}
