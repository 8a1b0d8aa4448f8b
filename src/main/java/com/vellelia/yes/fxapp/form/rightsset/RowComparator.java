/*
 * Holds a key and a caption string; it defines no comparison.
 */
package com.vellelia.yes.fxapp.form.rightsset;

final class RowComparator {
	String key;
	String caption;

	public RowComparator(String key, String caption) {
		this.key = key;
		this.caption = caption;
	}
}
