/*
 * Creates a relation from the new-relation dialog, reading the key, caption, target type and the
 * from and to keys. A key already in the cached relation-path list reopens the dialog with a
 * prompt. Otherwise the handler runs a CreateRelationAction under the parent folder and adds a
 * leaf node to the tree.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateRelationAction;
import com.vellelia.yes.dev.resource.dialog.NewRelationDialog;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateRelationHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewRelationDialog dialog;
	private ResourceTreeItem parentItem;
	private MetaProjectProfile profile;
	private ResourceTree tree;

	CreateRelationHandler(DesignWorkspace workspace, NewRelationDialog dialog, ResourceTreeItem parentItem,
				          MetaProjectProfile profile, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.parentItem = parentItem;
		this.profile = profile;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent e) {
		String key = this.dialog.getKey();
		String caption = this.dialog.getCaption();
		int targetType = this.dialog.getTargetType();
		String fromFormKey = this.dialog.getFormKey();
		String toTargetKey = this.dialog.getTargetKey();
		
		// This lookup sits outside any try block, so an exception from the cache leaves handle
		// instead of being printed.
		if (Cache.getInstance().getRelationPathList().contains(key)) {
			this.dialog.show();
			this.workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
			return ;
		}

		String path = this.parentItem.getResource();
		// The solution path is read from the parent item, since no project item is held here.
		CreateRelationAction action = new CreateRelationAction(this.workspace, this.profile, this.parentItem.getSolutionPath(),
										     			       path, key, caption, targetType, fromFormKey, toTargetKey);
		
		try {
			action.doAction();
			this.tree.createNewItem(this.parentItem, 3,
									this.parentItem.getSubType(),
									key,
									caption,
									action.getResource());
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
}
