/*
 * Clears cached objects for every file under a solution folder through DeleteCacheObjectAction,
 * then removes the solution from the meta factory and drops the solution's cache by key.
 * deleteFolder only recurses and never calls File.delete, so no file or folder is removed from
 * disk here.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;

import java.io.File;

public class DeleteSolutionAction implements IAction {

	private String solutionKey = "";

	private String solutionPath = "";

	public DeleteSolutionAction(String solutionKey, String solutionPath) {
		this.solutionKey = solutionKey;
		this.solutionPath = solutionPath;
	}

	private void deleteAllFile(File folder) {
		File files[] = folder.listFiles();
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				this.deleteFolder(file);
			} else {
				new DeleteCacheObjectAction(solutionKey, file.getAbsolutePath()).doAction();
			}
		}
	}

	private void deleteFolder(File file) {
		this.deleteAllFile(file);
	}

	@Override
	public void doAction() {
		File file = new File(this.solutionPath);

		this.deleteFolder(file);
		
		ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
		resMetaFactory.removeSoution(this.solutionPath);

		Cache.getInstance().removeSolutionCache(this.solutionKey);
	}

	@Override
	public String getResource() {
		// No single resource is tied to this action, so null is returned.
		return null;
	}

}
