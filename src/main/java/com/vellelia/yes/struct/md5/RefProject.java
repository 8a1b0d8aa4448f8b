package com.vellelia.yes.struct.md5;

import java.util.ArrayList;
import java.util.List;

/**
 * A project an application refers to, with the files of it that the application uses; without
 * files the whole project is used.
 */
public class RefProject {

	private String key = "";

	private String caption = "";

	private List<RefFile> files = new ArrayList<RefFile>();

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

	public void addFile(RefFile file) {
		files.add(file);
	}

	public List<RefFile> getFiles() {
		return files;
	}

	/**
	 * Empty means no files are listed, which means the whole project is used, not that the project
	 * is absent.
	 */
	public boolean isEmpty() {
		return files.isEmpty();
	}
}
