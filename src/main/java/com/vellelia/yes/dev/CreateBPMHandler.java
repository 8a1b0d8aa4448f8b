/*
 * Confirms the new-process dialog. A key already in the cached process list reopens the dialog
 * with a prompt. Otherwise a CreateBPMAction builds the process under the parent folder, and the
 * resource tree gains a folder node named by the key plus a file node inside it. Errors after the
 * duplicate check are only printed.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.resource.ResourceTree;
import com.vellelia.yes.dev.resource.ResourceTreeItem;
import com.vellelia.yes.dev.resource.action.CreateBPMAction;
import com.vellelia.yes.dev.resource.dialog.NewBPMDialog;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class CreateBPMHandler implements EventHandler<ActionEvent> {

	private DesignWorkspace workspace;
	private NewBPMDialog dialog;
	private MetaProjectProfile profile;
	private ResourceTreeItem parentItem;
	private ResourceTreeItem projectItem;
	private ResourceTree tree;

	CreateBPMHandler(DesignWorkspace workspace, NewBPMDialog dialog, MetaProjectProfile profile,
			 		 ResourceTreeItem parentItem, ResourceTreeItem projectItem, ResourceTree tree) {
		this.workspace = workspace;
		this.dialog = dialog;
		this.profile = profile;
		this.parentItem = parentItem;
		this.projectItem = projectItem;
		this.tree = tree;
	}

	@Override
	public final void handle(ActionEvent e) {
		String key = this.dialog.getKey();
		String caption = this.dialog.getCaption();
		
		try {
			// If reading the cache fails, the error is printed and creation carries on as if the
			// key were free.
			if (Cache.getInstance().getProcessList().contains(key)) {
				this.dialog.show();
				this.workspace.showPromptDialog(StringTable.getString("BPM", "PromptKeyRepeat"));
				return ;
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}
		
		String projectKey = this.profile.getKey();
		String path = this.parentItem.getResource();
		CreateBPMAction action = new CreateBPMAction(this.workspace, 
										   			 this.projectItem.getSolutionPath(), 
										   			 projectKey, 
										   			 path, 
										   			 key, 
										   			 caption);
		
		try {
			action.doAction();
			// Tree nodes are added only once doAction returns normally. The folder's resource is
			// the parent path plus the key, joined with the platform separator.
			ResourceTreeItem folder = this.tree.createNewItem(this.parentItem, 4,
					                						  14, key, key,
					                						  path + File.separator + key);
			this.tree.createNewItem(folder, 3, -1,
									action.getFileKey(), action.getFileCapiton(), action.getFileResource());
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
}
