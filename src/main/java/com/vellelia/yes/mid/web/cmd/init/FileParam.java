package com.vellelia.yes.mid.web.cmd.init;

/**
 * One modified metadata file to reload: the solution, its path in the solution, its key, and
 * whether it was deleted.
 */
public class FileParam {

	/**
	 * All strings start empty rather than null, so a getter returns null only after its setter was
	 * given null.
	 */
	private String solutionKey = "";

	private String path = "";

	private String key = "";

	/**
	 * False by default, so a file counts as not deleted unless marked.
	 */
	private boolean deleted = false;

	public String getSolutionKey() {
		return solutionKey;
	}

	public void setSolutionKey(String solutionKey) {
		this.solutionKey = solutionKey;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
