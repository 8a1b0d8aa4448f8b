/*
 * Handles the confirm action of a new data object dialog. The key from the dialog is checked
 * against the cached data object list, and a duplicate shows the dialog again with a prompt and
 * returns. Otherwise CreateDataObjectAction creates the object from the MetaDataObject given at
 * construction, and a child node with the parent's sub type is added under the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataObjectAction;
import com.vellelia.yes.dev.resource.dialog.NewDataObjectDialog;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataObjectHandler2 implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewDataObjectDialog dialog;
	private String folder;
	private ResourceTreeItem item;
	private MetaProjectProfile profile;
	private MetaDataObject dataObject;
	private ResourceTree tree;

	CreateDataObjectHandler2(DesignWorkspace workspace, NewDataObjectDialog dialog, MetaProjectProfile profile, ResourceTreeItem item, String folder, MetaDataObject dataObject,
			ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.item = item;
		this.folder = folder;
		this.dataObject = dataObject;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateDataObjectHandler2 handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		try {
			Cache instance = Cache.getInstance();
			if (instance.getDataObjectList().contains(key)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("DataObject", "DataObjectKeyRepeat"));
				return;
			}
		} catch (Throwable e) {
			// A throw from the cache lookup is printed, and creation goes on without the check.
			e.printStackTrace();
		}
		// No source key or caption is passed here; the stored MetaDataObject is handed to doAction
		// instead.
		CreateDataObjectAction action = new CreateDataObjectAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), handler.folder, key, caption);
		try {
			action.doAction(handler.dataObject);
			// This is reached only if doAction returned normally, and it reads the resource path
			// the action produced.
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
