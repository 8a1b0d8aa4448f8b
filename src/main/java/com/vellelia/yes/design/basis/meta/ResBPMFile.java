/*
 * Plain holder for a process file's key, caption, version number and resource, filled through
 * setters and read through getters, with no checks on the values.
 */
package com.vellelia.yes.design.basis.meta;

/**
 * One version of a process file under a ResBPMItem.
 */
public class ResBPMFile {

	private String key = null;

	private String caption = null;

	/**
	 * Stays 1 unless setVersion is called.
	 */
	private int version = 1;

	private String resource = null;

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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
