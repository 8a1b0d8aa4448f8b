/*
 * Handles the confirm action of a new data migration dialog. The key and caption from the dialog
 * are checked against the cached data migration list, and a duplicate shows the dialog again with
 * a localized prompt. Otherwise CreateDataMigrationAction is built from the stored source key and
 * caption and run on the MetaDataMigration given at construction. The new resource is then added
 * under the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataMigrationAction;
import com.vellelia.yes.dev.resource.dialog.NewDataMigrationDialog;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataMigrationHandler2 implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewDataMigrationDialog dialog;
	private ResourceTreeItem item;
	private MetaProjectProfile profile;
	private String folder;
	private String sourceKey;
	private String sourceCaption;
	private MetaDataMigration dataMigration;
	private ResourceTree tree;

	CreateDataMigrationHandler2(DesignWorkspace workspace, NewDataMigrationDialog dialog, MetaProjectProfile profile, ResourceTreeItem item, String folder, String sourceKey,
			String sourceCaption, MetaDataMigration dataMigration, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.item = item;
		this.folder = folder;
		this.sourceKey = sourceKey;
		this.sourceCaption = sourceCaption;
		this.dataMigration = dataMigration;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateDataMigrationHandler2 handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		try {
			Cache instance = Cache.getInstance();
			if (instance.getDataMigrationList().contains(key)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("DataMigration", "PromptDMKeyRepeat"));
				return;
			}
		} catch (Throwable e) {
			// A throw from the cache lookup is printed, and creation continues without the
			// duplicate check.
			e.printStackTrace();
		}
		// Only the key and caption come from the dialog. The profile, folder and source key and
		// caption were fixed when the handler was built.
		CreateDataMigrationAction action = new CreateDataMigrationAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), handler.folder, key, caption,
				handler.sourceKey, handler.sourceCaption);
		try {
			// The source migration metadata goes to doAction rather than to the constructor.
			action.doAction(handler.dataMigration);
			// The new node takes the parent's sub type, and its resource path is read from the
			// action after a successful doAction.
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
