/*
 * Holds the upload server settings as one Properties object backed by a file under the application
 * path. The file is loaded once, when the enum constant is created, and written back only on
 * save().
 */
package com.vellelia.yes.dev.upload;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public enum ServerInfoProperties {
	INSTANCE;
	private Properties properties = null;
	private String serverInfoPath = null;

	private ServerInfoProperties() {
		String appName = "";
		// The file name is appName followed by "-serverinfo.properties".
		String proFileName = appName + "-serverinfo.properties";
		serverInfoPath = GlobalSetting.getAppPath() + File.separator + proFileName;
		properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(serverInfoPath);
			properties.load(in);
			in.close();
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void save() throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(serverInfoPath);
			// Overwrites the whole file with the current in-memory properties, so keys removed by
			// clear() are gone from the file afterwards.
			properties.store(out, "");
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public final Properties getProperties() {
		return properties;
	}

	public final String getPropValue(String key) {
		// A missing key gives "" rather than null.
		return properties.getProperty(key, "");
	}

	public final String getPropValue(String key, String def) {
		return properties.getProperty(key, def);
	}

	public final void setPropValue(String key, String value) {
		properties.setProperty(key, value);
	}

	public final void clear() {
		properties.clear();
	}
}
