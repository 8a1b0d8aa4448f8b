package com.vellelia.yes.design.basis.prop.base;

/**
 * A key with its caption, as listed in the designer's field choosers; the caption is what is shown.
 */
public class KeyCaptionPair {

	private String key = null;

	private String caption = null;

	/**
	 * Either part may be null; toString then returns a null caption.
	 */
	public KeyCaptionPair(String key, String caption) {
		this.key = key;
		this.caption = caption;
	}

	public String getKey() {
		return key;
	}

	public String getCaption() {
		return caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
