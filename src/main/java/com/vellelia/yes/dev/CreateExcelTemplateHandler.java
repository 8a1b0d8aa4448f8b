/*
 * Handles the confirm action of a new Excel template dialog. It requires a form to be chosen in
 * the dialog and a key not already in the cached Excel template list; otherwise it shows the
 * dialog again with a prompt and returns. It then creates the template in the selected item's
 * folder with CreateExcelTemplateAction and adds a node for it.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateExcelTemplateAction;
import com.vellelia.yes.dev.resource.dialog.NewExcelTemplateDialog;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateExcelTemplateHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewExcelTemplateDialog dialog;
	private ResourceTreeItem item;
	private MetaProjectProfile profile;
	private ResourceTree tree;

	CreateExcelTemplateHandler(DesignWorkspace workspace, NewExcelTemplateDialog dialog, ResourceTreeItem item, MetaProjectProfile profile, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.item = item;
		this.profile = profile;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CreateExcelTemplateHandler handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		
		BaseComboItem formItem = handler.dialog.getFormItem();
		// The form is checked before the key, so with no form chosen the duplicate-key check never
		// runs.
		if (formItem == null) {
			handler.dialog.show();
			handler.workspace.showPromptDialog(StringTable.getString("Report", "PromptFormNoExist"));
			return;
		}
		String formKey = (String) formItem.getValue();
		// This lookup is not in a try, so an exception from the cache propagates out of handle
		// instead of being printed.
		if (Cache.getInstance().getExcelTemplateList().contains(key)) {
			handler.dialog.show();
			handler.workspace.showPromptDialog(StringTable.getString("Report", "PromptKeyRepeat"));
			return;
		}
		
		// The target folder is the selected item's resource, not a value fixed at construction.
		String folder = handler.item.getResource();
		CreateExcelTemplateAction action = new CreateExcelTemplateAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), folder, key, caption, formKey);
		try {
			// doAction receives null, so no source metadata object is supplied; only the key,
			// caption and form key given to the constructor.
			action.doAction(null);
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), key, caption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
