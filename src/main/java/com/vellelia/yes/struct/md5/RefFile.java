package com.vellelia.yes.struct.md5;

/**
 * A file of a referenced project, by its path within the project.
 */
public class RefFile {

	/**
	 * The path starts empty rather than null.
	 */
	private String path = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
