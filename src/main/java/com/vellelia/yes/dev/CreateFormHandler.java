/*
 * Creates a desktop or mobile form from the new-form dialog. The handler first checks that a
 * project and a parent are set, that the parent is a form folder with no fold item, and that the
 * key is not in the cached form list; each failure shows a prompt. It then picks one of three
 * create actions, runs it, and adds a leaf node to the tree. Finally it marks the cached form as
 * new and increments the running environment's counter.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateNewFormAction;
import com.vellelia.yes.dev.resource.action.CreateNewMobileFormAction;
import com.vellelia.yes.dev.resource.action.CreateTemplateFormAction;
import com.vellelia.yes.dev.resource.action.IAction;
import com.vellelia.yes.dev.resource.dialog.NewFormDialog;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateFormHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private ResourceTreeItem projectItem;
	private ResourceTreeItem parentItem;
	private ResourceTreeItem foldItem;
	private NewFormDialog dialog;
	private boolean mobile;
	private ResourceTree tree;

	CreateFormHandler(DesignWorkspace workspace, ResourceTreeItem projectItem, ResourceTreeItem parentItem,
            ResourceTreeItem foldItem, NewFormDialog dialog, boolean mobile, ResourceTree tree) {
		this.workspace = workspace;
		this.projectItem = projectItem;
		this.parentItem = parentItem;
		this.foldItem = foldItem;
		this.dialog = dialog;
		this.mobile = mobile;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent e) {
		// Unlike the parent-folder rejections below, this case does not reopen the dialog.
		if (this.projectItem == null || this.parentItem == null) {
			String error = StringTable.getString("General", "CreateFormError");
			this.workspace.showPromptDialog(error);
			return;
		}
		
		// Forms may only be created directly under a form folder (sub type 5 or 6)
		if (this.foldItem != null
				|| ((this.parentItem.getSubType() != 6) && (this.parentItem.getSubType() != 5)))
		{
			// For example, a parent of sub type 5 with no fold item passes. A parent of sub type
			// 3, or any parent when a fold item is given, lands here.
			this.dialog.show();
			this.workspace.showPromptDialog(StringTable.getString("Form", "NewFormUnderFold"));
			return;
		}

		CacheFormList formList = Cache.getInstance().getFormList();
		
		String path = this.parentItem.getResource();
		String key = this.dialog.getKey();
		
		try {
			// A cache error is printed and the form is still created, so duplicates are caught
			// only when the lookup succeeds.
			if (formList.contains(key)) {
				this.dialog.show();
				this.workspace.showPromptDialog(StringTable.getString("Form", "FormKeyRepeat"));
				return ;
			}
		}
		catch (Throwable e1) {
		    e1.printStackTrace();
		}

		String caption = this.dialog.getCaption();
		boolean useTemplate = this.dialog.useTemplate();
		int formType = this.dialog.getFormType();
		MetaDataSource dataSource = this.dialog.getDataSource();
		MetaProjectProfile profile = this.projectItem.getProjectProfile();

		CacheForm form = null;
		IAction action = null;

		try {
			// The mobile flag overrides the template choice: mobile builds a mobile form whatever
			// useTemplate says. Otherwise, useTemplate true selects the template action and false
			// selects the blank one. All three actions receive the same arguments.
			if (this.mobile) {
				action = new CreateNewMobileFormAction(this.workspace,
						        			  	       profile,
						        			  	       this.projectItem.getSolutionPath(),
						        			  	       path,
						        			  	       key,
						        			  	       caption,
						        			           formType,
						        			           dataSource);
			}
			else {
                if (useTemplate) {
                	action = new CreateTemplateFormAction(this.workspace,
                						                  	   profile,
                						                  	   this.projectItem.getSolutionPath(),
                						                  	   path,
                						                  	   key,
								        			  	   caption,
								        			       formType,
								        			       dataSource);
                }
                else {
                	action = new CreateNewFormAction(this.workspace,
							        			  	 profile,
							        			  	 this.projectItem.getSolutionPath(),
							        			  	 path,
							        			  	 key,
							        			  	 caption,
							        			     formType,
							        			     dataSource);
                }
			}
			
			action.doAction();
			this.tree.createNewItem(this.parentItem, 3,
								    this.parentItem.getSubType(), key, caption, action.getResource());
			
			// Looked up after doAction and the tree update, so the form is flagged new only if the
			// cache already holds it by then.
			form = formList.getBy(key);
			if (form != null) {
				form.setNew(true);
			}
			
			// Any exception above skips this increment and leaves the form unflagged.
			RunningEnv.getInstance().plusNumber();
		} catch (Throwable error) {
			error.printStackTrace();
		}
	}
}
