package com.vellelia.yigo.gop.bpm;

/**
 * What an external link key resolves to: the path of the extend item that implements it and its
 * description (both unset when the key is not configured).
 */
public class ExternalData {
	/**
	 * Both stay null for a key that is not configured; check them before use.
	 */
	private String path = null;
	private String description = null;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
