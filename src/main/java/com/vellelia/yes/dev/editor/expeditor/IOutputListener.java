package com.vellelia.yes.dev.editor.expeditor;

import javafx.scene.input.KeyCode;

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

	/**
	 * Told of a key pressed in the picker that the picker does not use (neither ENTER nor a
	 * navigation key).
	 */
	void fireUnsupportKeyPressed(KeyCode code);
}
