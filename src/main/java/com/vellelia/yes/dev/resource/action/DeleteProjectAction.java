/*
 * Deletes a project folder tree file by file through DeleteXmlObjectAction, removing each folder
 * after its contents. It then removes the project from the meta factory and writes the updated
 * solution back to Solution.xml in the solution folder.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionSave;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaSolution;

import java.io.File;

public class DeleteProjectAction {
	private String solutionPath = null;

	private String projectKey = "";

	private String projectPath = "";

	public DeleteProjectAction(String solutionPath, String projectKey, String projectPath) {
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.projectPath = projectPath;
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
				new DeleteXmlObjectAction(solutionPath, projectKey, file.getAbsolutePath()).doAction();
			}
		}
	}

	private void deleteFolder(File file) {
		this.deleteAllFile(file);

		file.delete();
	}

	public void doAction() {
		File file = new File(this.projectPath);

		// Files are removed before the factory is updated; if the later steps throw, the error is
		// only printed and the files stay deleted.
		this.deleteFolder(file);

		ResMetaFactory metaFactory = GlobalSetting.getMetaFactory();
		try {
			metaFactory.removeProject(solutionPath, projectKey);
			
			MetaSolution solution = metaFactory.getSolution(solutionPath);
			MetaSolutionSave solutionSave = new MetaSolutionSave(solution);
			IMetaResolver slnResolver = metaFactory.getSolutionResolver(solutionPath);
			// Saves from the in-memory solution after removeProject; for example, solutionPath
			// "/sln" gives "/sln/Solution.xml".
			solutionSave.save(slnResolver, solutionPath + File.separatorChar + "Solution.xml");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
