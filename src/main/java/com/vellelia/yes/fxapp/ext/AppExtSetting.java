package com.vellelia.yes.fxapp.ext;

import com.vellelia.yes.fxapp.global.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's extension settings, read once from "ext.properties" in the application folder:
 * the encryption of service requests ("encrypt.impl" and its "encrypt.*" values) and the
 * controls' providers ("control.*"). Without the file, or without a section, its setting is
 * null and the client takes its built-in behaviour.
 */
public class AppExtSetting {

	public static final String FILE_NAME = "ext.properties";

	private static AppExtSetting instance = null;

	private EncryptSetting encryptSetting = null;

	private ControlSetting controlSetting = null;

	AppExtSetting(Properties properties) {
		// Encryption counts as set only with encrypt.impl; other encrypt.* keys alone leave it
		// null.
		if (properties.getProperty("encrypt.impl") != null) {
			this.encryptSetting = new EncryptSetting(properties);
		}
		// Any one control.* key turns the section on. Both settings read from the same Properties.
		if (properties.stringPropertyNames().stream().anyMatch(name -> name.startsWith(ControlSetting.PREFIX))) {
			this.controlSetting = new ControlSetting(properties);
		}
	}

	/**
	 * Synchronized so that concurrent first calls read the file only once. The result is kept for
	 * the life of the process, even when it is empty.
	 */
	public static synchronized AppExtSetting getInstance() {
		if (instance == null) {
			Properties properties = new Properties();
			String appPath = AppInfo.getAppPath();
			File file = new File(appPath == null ? "" : appPath, FILE_NAME);
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.load(in);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			instance = new AppExtSetting(properties);
		}
		return instance;
	}

	public EncryptSetting getEncryptSetting() {
		return this.encryptSetting;
	}

	public ControlSetting getControlSetting() {
		return this.controlSetting;
	}
}
