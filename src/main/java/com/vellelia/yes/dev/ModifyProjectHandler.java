/*
 * Applies the platform value chosen in a project modification dialog. It loads the project's
 * metadata from the factory, sets the dialog's platform value on it, and runs ModifyProjectAction
 * with the project's existing caption and that value. Any failure is printed and the remaining
 * steps are skipped.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.dev.resource.action.ModifyProjectAction;
import com.vellelia.yes.dev.resource.dialog.ModifyProjectDialog;
import com.vellelia.yigo.meta.solution.MetaProject;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ModifyProjectHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private ResMetaFactory factory;
	private String solutionPath;
	private String projectKey;
	private ModifyProjectDialog dialog;

	 ModifyProjectHandler(DesignWorkspace workspace, ResMetaFactory factory, String solutionPath, String projectKey, ModifyProjectDialog dialog) {
		this.workspace = workspace;
		this.factory = factory;
		this.solutionPath = solutionPath;
		this.projectKey = projectKey;
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		ModifyProjectHandler handler =this;
		try {
			MetaProject metaProject = handler.factory.getMetaProject(handler.solutionPath, handler.projectKey);
			// The caption is read from the loaded metadata, not the dialog, so ModifyProjectAction
			// receives it unchanged.
			String caption = metaProject.getCaption();
			int platForms = handler.dialog.getPlatForms();
			metaProject.setPlatform(platForms);
			ModifyProjectAction action = new ModifyProjectAction(handler.solutionPath, handler.projectKey, caption, platForms);
			action.doAction();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
