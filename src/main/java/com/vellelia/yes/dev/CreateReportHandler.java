/*
 * Creates a report bound to a form chosen in the new-report dialog, optionally with a report
 * template. The form selection is checked before the key. A CreateReportAction then writes the
 * report under the parent folder, and a leaf node is added to the tree.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateReportAction;
import com.vellelia.yes.dev.resource.dialog.NewReportDialog;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateReportHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewReportDialog dialog;
	private ResourceTreeItem parentItem;
	private MetaProjectProfile profile;
	private ResourceTree tree;

	CreateReportHandler(DesignWorkspace workspace, NewReportDialog dialog, ResourceTreeItem parentItem,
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
		BaseComboItem formItem = this.dialog.getFormItem();
		boolean createTempalte = this.dialog.createReportTemplate();
		
		// Checked first, so with no form selected the form prompt appears even if the key is also
		// a duplicate.
		if (formItem == null) {
			this.dialog.show();
			this.workspace.showPromptDialog(StringTable.getString("Report", "PromptFormNoExist"));
			return ;
		}
		
		String formKey = (String)formItem.getValue();
		
		// Not wrapped in a try, so a cache exception escapes the handler instead of being printed.
		if (Cache.getInstance().getReportList().contains(key)) {
			this.dialog.show();
			this.workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
			return ;
		}

		String path = this.parentItem.getResource();
		CreateReportAction action = new CreateReportAction(this.workspace, this.profile, this.parentItem.getSolutionPath(),
										     			   path, key, caption, formKey, createTempalte);
		
		try {
			// Errors from the action or the tree update are only printed; no prompt is shown to
			// the user.
			action.doAction(null);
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
