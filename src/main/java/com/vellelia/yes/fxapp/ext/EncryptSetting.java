package com.vellelia.yes.fxapp.ext;

import java.util.Properties;

/**
 * The encryption of service requests: the IEncrypt class ("encrypt.impl") and its named values
 * ("encrypt.<name>", e.g. encrypt.SecretKey).
 */
public class EncryptSetting {

	static final String PREFIX = "encrypt.";

	private final Properties properties;

	EncryptSetting(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Never null when built by AppExtSetting, which checks encrypt.impl before creating this.
	 */
	public String getImpl() {
		return this.properties.getProperty(PREFIX + "impl");
	}

	/**
	 * The named value; null when it is not set.
	 */
	public String getValue(String name) {
		// getValue("impl") returns the class name as well.
		return this.properties.getProperty(PREFIX + name);
	}
}
