package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * One operation of a form in the rights tree: its key, caption and whether it is allowed.
 */
class OptEntry {
	private String key = "";
	private String caption = "";
	private SimpleBooleanProperty rights = new SimpleBooleanProperty(false);

	public OptEntry() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Returns the property itself, so cells bound to it see later setHasRights calls.
	 */
	public SimpleBooleanProperty hasRights() {
		return rights;
	}

	public void setHasRights(boolean b) {
		rights.set(b);
	}
}
