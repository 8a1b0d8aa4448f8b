/*
 * Writes project settings to disk. doAction builds a new MetaProject holding only the key, caption
 * and platform, and saves it as Project.xml inside the folder named by the key under the solution
 * path.
 */
package com.vellelia.yes.dev.resource.action;

import com.vellelia.yes.design.basis.meta.DesignProjectMetaResolver;
import com.vellelia.yes.meta.persist.dom.solution.MetaProjectSave;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;

public class ModifyProjectAction {
	private String solutionPath = null;
	private String key = "";
	private String caption = "";
	private int platForm;

	public ModifyProjectAction(String solutionPath, String key, String caption, int platForm) {
		this.solutionPath = solutionPath;
		this.key = key;
		this.caption = caption;
		this.platForm = platForm;
	}

	public void doAction() throws Throwable {
		MetaProject metaProject = new MetaProject();
		metaProject.setKey(key);
		metaProject.setCaption(caption);
		metaProject.setPlatform(platForm);

		// The folder is the solution path plus the key; for example, "/sln" and "P1" give
		// "/sln/P1" and the file "/sln/P1/Project.xml".
		String projectPath = solutionPath + File.separatorChar + key;
		String projectFile = projectPath + File.separatorChar + "Project.xml";
		
		DesignProjectMetaResolver projectResolver = new DesignProjectMetaResolver(projectPath);
		MetaProjectSave projectSave = new MetaProjectSave(metaProject);
		projectSave.save(projectResolver, projectFile);
	}
}
