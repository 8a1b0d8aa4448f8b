package com.vellelia.yigo.mid.variant;

/**
 * One stored variant: its key and its content text (e.g. an archived log record as JSON).
 */
public class VariantData {

	private final VariantKey key;

	/**
	 * Null until setData is called. The key is fixed at creation, but the content can change.
	 */
	private String data = null;

	public VariantData(VariantKey key) {
		this.key = key;
	}

	public VariantKey getKey() {
		return key;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
