package com.vellelia.yes.dev.editor.expeditor;

/**
 * Receives the text a picker (e.g. a key/caption grid) hands back when the user chooses a row.
 */
public interface IOutputListener {
	/**
	 * @param text the chosen text (key)
	 * @param caption its caption
	 * @param appendMode whether the text is appended to the current content instead of replacing it
	 * @param appendSpace whether a space is put before the appended text
	 */
	void output(String text, String caption, boolean appendMode, boolean appendSpace);
}
