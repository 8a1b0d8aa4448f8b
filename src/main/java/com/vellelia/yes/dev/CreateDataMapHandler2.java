/*
 * Handles the confirm action of a new data map dialog. The key and caption from the dialog are
 * checked against the cached data map list, and a duplicate shows the dialog again with a prompt.
 * Otherwise CreateDataMapAction builds the map from the stored source key, source caption and
 * MetaMap, and the result is added as a child of the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataMapAction;
import com.vellelia.yes.dev.resource.dialog.NewDataMapDialog;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataMapHandler2 implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewDataMapDialog dialog;
	private ResourceTreeItem item;
	private String folder;
	private String sourceKey;
	private String sourceCaption;
	private MetaProjectProfile profile;
	private MetaMap map;
	private ResourceTree tree;

	CreateDataMapHandler2(DesignWorkspace workspace, NewDataMapDialog dialog, MetaProjectProfile profile, ResourceTreeItem item, String folder, String sourceKey,
			String sourceCaption, MetaMap map, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.item = item;
		this.folder = folder;
		this.sourceKey = sourceKey;
		this.sourceCaption = sourceCaption;
		this.map = map;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateDataMapHandler2 handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		try {
			Cache instance = Cache.getInstance();
			if (instance.getDataMapList().contains(key)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("DataMap", "PromptKeyRepeat"));
				return;
			}
		} catch (Throwable e) {
			// A throw from the cache lookup is only printed and does not stop the creation.
			e.printStackTrace();
		}
		// The action is built outside the try, so a throw from getSolutionPath or the constructor
		// leaves handle instead of being printed.
		CreateDataMapAction action = new CreateDataMapAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), handler.folder, key, caption, handler.sourceKey,
				handler.sourceCaption);
		try {
			action.doAction(handler.map);
			// This runs only if doAction returned normally, so a failed creation adds no tree
			// node.
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
