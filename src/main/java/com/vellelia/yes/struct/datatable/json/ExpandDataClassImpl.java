package com.vellelia.yes.struct.datatable.json;

import com.vellelia.yes.struct.document.IJSONHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Streamed reading of a document's "expand_data_class": each value's class name by key, as read.
 */
public class ExpandDataClassImpl implements IJSONHandler {

	/**
	 * Kept in read order. A repeated key keeps its first place but takes the last value.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public Map<String, String> getValues() {
		return values;
	}

	@Override
	public IJSONHandler newHandler(String token) {
		// These values are flat, so no child handlers are created.
		return null;
	}

	@Override
	public void putAttr(String name, String value) {
		values.put(name, value);
	}

	@Override
	public void endHandler() {
	}

	@Override
	public void endChildHandler(IJSONHandler handler) {
	}
}
