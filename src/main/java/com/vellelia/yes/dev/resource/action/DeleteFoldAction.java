/*
 * Deletes a folder tree depth first. Each file goes through DeleteXmlObjectAction, which removes
 * it and its cache entry, and each folder is removed after its contents. The running counter is
 * then increased once for the whole tree.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.dev.runmode.RunningEnv;

import java.io.File;

public class DeleteFoldAction {
	private String solutionPath = null;

	private String foldPath = "";

	private String projectKey = "";

	public DeleteFoldAction(String solutionPath, String foldPath) {
		this(solutionPath, "", foldPath);
	}

	/**
	 * solutionPath is stored here and passed on to the nested deletes.
	 */
	public DeleteFoldAction(String solutionPath, String projectKey, String foldPath) {
		this.solutionPath = solutionPath;
		this.foldPath = foldPath;
		this.projectKey = projectKey;
	}

	private void deleteAllFile(File folder) {
		File files[] = folder.listFiles();
		// listFiles gives null for a non-directory or on an I/O error, which ends this branch.
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				this.deleteFolder(file);
			} else {
				new DeleteXmlObjectAction(solutionPath, projectKey, file.getAbsolutePath()).doAction();
			}
		}
	}

	private void deleteFolder(File file) {
		this.deleteAllFile(file);

		// Runs after the contents are gone, since File.delete fails on a non-empty directory.
		file.delete();
	}

	public void doAction() {
		File file = new File(this.foldPath);

		this.deleteFolder(file);

		RunningEnv.getInstance().plusNumber(); // 增加计数
	}

}
