/*
 * Creates a data object from the new-object dialog. After rejecting a key already in the cached
 * data-object list, it runs a CreateDataObjectAction with the project's profile and solution path.
 * It then adds a leaf node under the parent folder and increments the running environment's
 * counter. Failures during creation are printed, not reported to the user.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataObjectAction;
import com.vellelia.yes.dev.resource.dialog.NewDataObjectDialog;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataObjectHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private ResourceTreeItem projectItem;
	private ResourceTreeItem parentItem;
	private NewDataObjectDialog dialog;
	private ResourceTree tree;

	CreateDataObjectHandler(DesignWorkspace workspace, ResourceTreeItem projectItem, ResourceTreeItem parentItem,
					        NewDataObjectDialog dialog, ResourceTree tree) {
		this.workspace = workspace;
		this.projectItem = projectItem;
		this.parentItem = parentItem;
		this.dialog = dialog;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent e) {
		// Both items are dereferenced below, so the handler returns silently when either is
		// missing.
		if (this.projectItem == null || this.parentItem == null) {
			return;
		}
		
		String key = this.dialog.getKey();
		String caption = this.dialog.getCaption();

		try {
			if (Cache.getInstance().getDataObjectList().contains(key)) {
				this.dialog.show();
				this.workspace.showPromptDialog(StringTable.getString("DataObject", "DataObjectKeyRepeat"));
				return ;
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}

		// The profile comes from the project item itself rather than from a constructor argument.
		MetaProjectProfile profile = this.projectItem.getProjectProfile();
		String parent = this.parentItem.getResource();
		CreateDataObjectAction action = new CreateDataObjectAction(this.workspace, 
													   			   profile,
													   			   this.projectItem.getSolutionPath(),
													   			   parent,
													   			   key,
													   			   caption);
		try {
			action.doAction(null);
			this.tree.createNewItem(this.parentItem, 3,
									this.parentItem.getSubType(),
									key,
									caption,
									action.getResource());
			
			// Reached only when both doAction and createNewItem succeed.
			RunningEnv.getInstance().plusNumber();
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
}
