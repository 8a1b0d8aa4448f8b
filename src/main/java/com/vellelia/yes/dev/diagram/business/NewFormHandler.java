/*
 * Handles confirmation of the new-form dialog opened from a business diagram element. After
 * rejecting a key already in the form cache, it reads caption, template flag, form type and data
 * source from the dialog. It then runs either a template-based or a plain form creation action
 * into the project's Form folder and marks the cached form as new. Finally it sets key and caption
 * on the element model, adds a resource tree item and calls RunningEnv.plusNumber.
 */
package com.vellelia.yes.dev.diagram.business;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.diagram.business.dialog.BDNewFormDialog;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateNewFormAction;
import com.vellelia.yes.dev.resource.action.CreateTemplateFormAction;
import com.vellelia.yes.dev.resource.action.IAction;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewFormHandler implements EventHandler<ActionEvent> {

	private BDNewFormDialog dialog;

	private ElementModel model;
	private BusinessDiagramAspect aspect;

	NewFormHandler(BusinessDiagramAspect aspect, BDNewFormDialog dialog, ElementModel model) {
		this.aspect = aspect;
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The same cache instance serves the duplicate check before creation and the lookup of the
		// created form afterwards.
		CacheFormList cache = Cache.getInstance().getFormList();
		
		String editorKey;
		
		MetaProjectProfile project;

		String solutionPath = this.aspect.editor.getSolutionPath();
		editorKey = this.aspect.editor.getProject();
		String projectPath = solutionPath + File.separatorChar + editorKey;
		String formPath = projectPath + File.separatorChar + "Form";
		
		String key = this.dialog.getKey();
		
		try {
			// A duplicate key reopens the dialog with a prompt and creates nothing; if the check
			// throws, the trace is printed and creation continues.
			if (cache.contains(key)) {
				this.dialog.show();
				DialogUtil.showPromptDialog(StringTable.getString("Form", "FormKeyRepeat"));
				return;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		// The remaining dialog values are read only once the key has passed the duplicate check.
		String caption = this.dialog.getCaption();
		boolean useTemplate = this.dialog.useTemplate();
		int formType = this.dialog.getFormType();
		MetaDataSource s = this.dialog.getDataSource();
		
		project = GlobalSetting.getMetaFactory().getProjectCollection(solutionPath).get(editorKey);
		
		IAction action;
		
		try {
			DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
			// Both action classes take identical arguments, so the dialog's template flag alone
			// decides which one runs.
			if (useTemplate) {
				action = new CreateTemplateFormAction(workspace, project, solutionPath, formPath, key, caption, formType, s);
			}
			else {
				action = new CreateNewFormAction(workspace, project, solutionPath, formPath, key, caption, formType, s);
			}
			action.doAction();
			
			// The form is looked up only after doAction; when the cache has no entry for the key,
			// the new flag is simply not set.
			CacheForm form = cache.getBy(key);
			if (form != null) {
				form.setNew(true);
			}
			this.model.setKey(key);
			this.model.setCaption(caption);

			ResourceTree resourceTree = workspace.getLeftPane().getResourcePane().getTree();
			ResourceTreeItem projectItem = resourceTree.findTreeItem(solutionPath, projectPath, projectPath + File.separator + "Form");
			// This uses action.getResource(), so it must come after doAction.
			resourceTree.createNewItem(projectItem, 3, projectItem.getSubType(), key, caption, action.getResource());

			// This is reached only when every earlier step in this block completed without
			// throwing.
			RunningEnv.getInstance().plusNumber();

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

}
