/*
 * Handles the confirm action of a form copy dialog. It reads the new form key and caption, plus an
 * optional data object key and caption, and checks them against the cached form and data object
 * lists. A duplicate shows the dialog again with a localized prompt and returns. Otherwise
 * CreateCopyFormAction copies the stored source form, and one node for the new resource is added
 * under the selected tree item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateCopyFormAction;
import com.vellelia.yes.dev.resource.dialog.CopyFormDialog;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CopyFormHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private CopyFormDialog dialog;
	private MetaProjectProfile profile;
	private ResourceTreeItem item;
	private String folder;
	private MetaForm form;
	private ResourceTree tree;

	CopyFormHandler(DesignWorkspace workspace, CopyFormDialog dialog, MetaProjectProfile profile, ResourceTreeItem item, String folder, MetaForm form, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.item = item;
		this.folder = folder;
		this.form = form;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CopyFormHandler handler = this;
		String formKey = handler.dialog.getFormKey();
		String formCaption = handler.dialog.getFormCaption();
		String dataObjectKey = handler.dialog.getDataObjectKey();
		String dataObjectCaption = handler.dialog.getDataObjectCaption();
		
		try {
			Cache instance = Cache.getInstance();
			if (instance.getFormList().contains(formKey)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("Form", "FormKeyRepeat"));
				return;
			}
			// The data object key is optional. If it is null or empty, its duplicate check is
			// skipped and it is passed to the action unchanged.
			if (dataObjectKey != null && !dataObjectKey.isEmpty()) {
				if (instance.getDataObjectList().contains(dataObjectKey)) {
					handler.dialog.show();
					handler.workspace.showPromptDialog(StringTable.getString("DataObject", "DataObjectKeyRepeat"));
					return;
				}
			}
		} catch (Throwable e1) {
			// If either cache lookup throws, the error is printed and the copy runs without that
			// check.
			e1.printStackTrace();
		}
		
		try {
			CreateCopyFormAction action = new CreateCopyFormAction(handler.workspace, handler.profile, handler.item.getSolutionPath(), handler.folder, formKey, formCaption, handler.form, dataObjectKey, dataObjectCaption);
			action.doAction();
			// The new node takes the parent item's own sub type. Its resource path is read from
			// the action after doAction, so a failed copy adds no node.
			handler.tree.createNewItem(handler.item, 3, handler.item.getSubType(), formKey, formCaption, action.getResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
