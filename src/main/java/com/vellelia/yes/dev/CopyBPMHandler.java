/*
 * Handles the confirm action of a BPM copy dialog. It reads the new key and caption, and rejects a
 * key that is already in the cached process list by showing the dialog again with a prompt.
 * Otherwise it copies the stored source process with CopyBPMAction and adds tree nodes for the
 * result under the selected item.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CopyBPMAction;
import com.vellelia.yes.dev.resource.dialog.CopyBPMDialog;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CopyBPMHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private CopyBPMDialog dialog;
	private String folder;
	private String sourceKey;
	private String sourceCaption;
	private ResourceTreeItem item;
	private ResourceTree tree;

	CopyBPMHandler(DesignWorkspace workspace, CopyBPMDialog dialog, ResourceTreeItem item, String folder, String sourceKey, String sourceCaption, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.item = item;
		this.folder = folder;
		this.sourceKey = sourceKey;
		this.sourceCaption = sourceCaption;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent event) {
		CopyBPMHandler handler = this;
		String key = handler.dialog.getKey();
		String caption = handler.dialog.getCaption();
		try {
			Cache instance = Cache.getInstance();
			// The duplicate check sits inside a try, so if the cache lookup throws, the error is
			// printed and the copy still goes ahead without the check.
			if (instance.getProcessList().contains(key)) {
				handler.dialog.show();
				handler.workspace.showPromptDialog(StringTable.getString("BPM", "PromptKeyRepeat"));
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The solution path comes from the selected item, and folder, source key and source
		// caption are fixed at construction. Only the key and caption come from the dialog.
		CopyBPMAction action = new CopyBPMAction(handler.workspace, handler.item.getSolutionPath(), handler.folder, handler.sourceKey, key, caption, handler.sourceCaption);
		try {
			action.doAction();
			// A folder node for the new process, holding the process file node
			ResourceTreeItem newItem = handler.tree.createNewItem(handler.item, 4, 14, key, key, handler.folder + File.separator + key);
			// The file node's key, caption and resource are read from the action, so doAction must
			// have returned first. A throw in either step is printed and any later node is
			// skipped.
			handler.tree.createNewItem(newItem, 3, -1, action.getProcessKey(), action.getProcessShowCaption(), action.getNewResource());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
