package com.vellelia.yes.meta.persist.dom.strings;

import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.XmlStringMapImpl;

import java.io.InputStream;

/**
 * Reads a string table file (root StringTable) into a string map; the map closes the stream.
 */
public class MetaStringTableReader {

	/**
	 * Each call builds a new map. Parse errors propagate to the caller.
	 */
	public static IStringMap load(InputStream in) throws Exception {
		XmlStringMapImpl map = new XmlStringMapImpl();
		map.load(in);
		return map;
	}
}
