package com.vellelia.yes.fxapp.ext;

import java.util.Properties;

/**
 * The controls' providers: the dictionary query pane of a dictionary
 * ("control.dictQueryPane.<itemKey>", else "control.dictQueryPane" for all).
 */
public class ControlSetting {

	static final String PREFIX = "control.";

	private final Properties properties;

	ControlSetting(Properties properties) {
		this.properties = properties;
	}

	/**
	 * The class name of the query pane for the dictionary; null when none is set.
	 */
	public String getDictQueryPaneProvider(String itemKey) {
		// A key for the item wins over the general one. For example, item "Dept" reads
		// control.dictQueryPane.Dept first, then control.dictQueryPane.
		String provider = this.properties.getProperty(PREFIX + "dictQueryPane." + itemKey);
		return provider != null ? provider : this.properties.getProperty(PREFIX + "dictQueryPane");
	}
}
