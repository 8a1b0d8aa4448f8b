/*
 * Validates and creates a data migration from its dialog. A key found in the cached migration
 * list, or a missing source or target item, reopens the dialog with a prompt. Otherwise a
 * CreateDataMigrationAction writes the migration under the parent folder's resource path. A
 * successful run adds a leaf node with the dialog's key and caption to the tree and bumps the
 * running environment's counter.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateDataMigrationAction;
import com.vellelia.yes.dev.resource.dialog.NewDataMigrationDialog;
import com.vellelia.yes.dev.runmode.RunningEnv;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateDataMigrationHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewDataMigrationDialog dialog;
	private ResourceTreeItem parentItem;
	private MetaProjectProfile profile;
	private ResourceTreeItem projectItem;
	private ResourceTree tree;

	CreateDataMigrationHandler(DesignWorkspace workspace, NewDataMigrationDialog dialog, ResourceTreeItem parentItem,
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
			// Errors from reading the cache are only printed, so a lookup failure lets a possibly
			// repeated key through.
			if (Cache.getInstance().getDataMigrationList().contains(key)) {
				this.dialog.show();
				this.workspace.showPromptDialog(StringTable.getString("DataMigration", "PromptDMKeyRepeat"));
				return ;
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}

		BaseComboItem sourceItem = this.dialog.getSourceItem();
		BaseComboItem targetItem = this.dialog.getTargetItem();

		if ((sourceItem != null) && (targetItem != null)) {
			String sourceKey = (String)sourceItem.getValue();
			String targetKey = (String)targetItem.getValue();
			String parentPath = this.parentItem.getResource();

			// The project profile is the one passed to the constructor, while the solution path
			// comes from the project tree item.
			CreateDataMigrationAction action = new CreateDataMigrationAction(this.workspace, 
				   													   		 this.profile,
				   													   		 this.projectItem.getSolutionPath(),
				   													   		 parentPath,
				   													   		 key,
				   													   		 caption,
				   													   		 sourceKey,
				   													   		 targetKey);

			try {
				action.doAction(null);
				this.tree.createNewItem(this.parentItem, 3,
										this.parentItem.getSubType(), key, caption, action.getResource());
				
				// Skipped when the action or the tree update throws, since both come before it in
				// the same try.
				RunningEnv.getInstance().plusNumber();
			} catch (Throwable err) {
				err.printStackTrace();
			}
			
			return ;
		}
		
		// Shown again before the prompt so the entered key and caption can be corrected. With both
		// items missing, only the source prompt appears.
		this.dialog.show();
		if (sourceItem == null) {
			this.workspace.showPromptDialog(StringTable.getString("DataMigration", "PromptDMNoSourceObject"));
			return ;
		}
		
		if (targetItem == null) {
			this.workspace.showPromptDialog(StringTable.getString("DataMigration", "PromptDMNoTargetObject"));
			return ;
		}
	}
}
