/*
 * Creates a folder named fold under parentFold, including any missing parent directories. doAction
 * returns true only when the folder was absent and mkdirs succeeded, and false when it already
 * existed.
 */
package com.vellelia.yes.dev.resource.action;

import java.io.File;

public class CreateFoldAction {
	private String parentFold = null;

	private String fold = null;

	private String resource = null;

	public CreateFoldAction(String parentFold, String fold) {
		this.parentFold = parentFold;
		this.fold = fold;
	}

	public boolean doAction() throws Exception {
		resource = parentFold + File.separatorChar + fold;
		
		File file = new File(resource);

		if (!file.exists()) {
			return file.mkdirs();
		}

		return false;
	}
	
	public String getResource() {
		return this.resource;
	}
}
