/*
 * Confirms the new data-map dialog in three stages. It rejects a key already in the cached
 * data-map list, then requires both a source and a target item, then runs a CreateDataMapAction
 * and adds a leaf node under the parent folder. Every rejection reopens the dialog and shows a
 * prompt so the user can correct the input.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataMapAction;
import com.vellelia.yes.dev.resource.dialog.NewDataMapDialog;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataMapHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewDataMapDialog dialog;
	private ResourceTreeItem parentItem;
	private MetaProjectProfile profile;
	private ResourceTreeItem projectItem;
	private ResourceTree tree;

	CreateDataMapHandler(DesignWorkspace workspace, NewDataMapDialog dialog, ResourceTreeItem parentItem,
				         MetaProjectProfile profile, ResourceTreeItem projectItem, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.parentItem = parentItem;
		this.profile = profile;
		this.projectItem = projectItem;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent e) {
		String key = this.dialog.getKey();
		String caption = this.dialog.getCaption();

		try {
			// If the cache lookup throws, the error is printed and the handler continues as though
			// the key were unused.
			if (Cache.getInstance().getDataMapList().contains(key)) {
				this.dialog.show();
				this.workspace.showPromptDialog(StringTable.getString("DataMap", "PromptKeyRepeat"));
				return ;
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}

		BaseComboItem sourceItem = this.dialog.getSourceItem();
		BaseComboItem targetItem = this.dialog.getTargetItem();

		if ((sourceItem != null) && (targetItem != null)) {
			// The values of the combo items are cast to String, so they must hold object keys.
			String sourceKey = (String)sourceItem.getValue();
			String targetKey = (String)targetItem.getValue();
			String parentPath = this.parentItem.getResource();

			CreateDataMapAction action = new CreateDataMapAction(this.workspace,
				   													   		 this.profile,
				   													   		 this.projectItem.getSolutionPath(),
				   													   		 parentPath,
				   													   		 key,
				   													   		 caption,
				   													   		 sourceKey,
				   													   		 targetKey);

			try {
				// If doAction or adding the tree node throws, the counter below is not incremented
				// and the tree stays as it was.
				action.doAction(null);
				this.tree.createNewItem(this.parentItem, 3,
										this.parentItem.getSubType(), key, caption, action.getResource());
				
				RunningEnv.getInstance().plusNumber();
			} catch (Throwable err) {
				err.printStackTrace();
			}
			
			return ;
		}
		
		// Reached only when a source or target is missing. When both are absent, the source prompt
		// wins.
		this.dialog.show();
		if (sourceItem == null) {
			this.workspace.showPromptDialog(StringTable.getString("DataMap", "PromptNoSourceObject"));
			return ;
		}
		
		// Runs only when a source is selected, so it covers a missing target on its own.
		if (targetItem == null) {
			this.workspace.showPromptDialog(StringTable.getString("DataMap", "PromptNoTargetObject"));
			return ;
		}
	}
}
