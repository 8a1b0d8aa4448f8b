package com.vellelia.yes.fxapp.form.rightsset;

/**
 * A dictionary in the list of the rights pane: its key and caption.
 */
class DictEntry {
	private String key;
	private String caption;

	/**
	 * Key and caption are fixed when the entry is built; there are no setters.
	 */
	public DictEntry(String key, String caption) {
		this.key = key;
		this.caption = caption;
	}

	public String getKey() {
		return key;
	}

	public String getCaption() {
		return caption;
	}
}
