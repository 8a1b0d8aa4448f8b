/*
 * Opens the solution folder bound to a menu entry. When the folder exists and closable returns
 * true for the open tabs, it switches the global workspace path and flag, then reloads the history
 * lists and the resource tree. It then records the folder in the history, rebuilds the menu and
 * clears the cache. A missing folder is reported and removed from the history instead.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.tools.FileUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class OpenSolutionHandler implements EventHandler<ActionEvent> {
	
	private DesignWorkspace workspace;
	
	private String solutionPath;
	
	OpenSolutionHandler(DesignWorkspace workspace, String solutionPath) {
		this.workspace = workspace;
		this.solutionPath = solutionPath;
	}

	@Override
	public final void handle(ActionEvent event) {
		// check whether the path is exist
		File f = new File(this.solutionPath);
		if (f.exists()) {
			// Global settings and history are switched only once every tab agrees to close.
			if (this.workspace.editorContainer.closable(this.workspace.editorContainer.getTabs())) {
				// reset the workspace flag
				GlobalSetting.setWorkspace(false);
				// re-set workspacePath
				GlobalSetting.setWorkspacePath(f.getAbsolutePath());
				// The workspace flag becomes true only when existsFile finds
				// WorkspaceHistory.yigo.xml for this folder.
				if(FileUtil.existsFile(f, "WorkspaceHistory.yigo.xml")){
					GlobalSetting.setWorkspace(true);
				}
				// Runs after the path and flag change, and it replaces the cached history lists.
				WorkspaceHistoryUtil.reRead();

				// reload the resource tree
				DesignWorkspace.getActiveWorkspace().getLeftPane().loadResourceTree(this.solutionPath);
				//保存
				DevHistoryUtil.saveHistoryConfig(f.getAbsolutePath());
				this.workspace.initHistoryConfigMenu();
				Cache.getInstance().clear();

				
			}
		} else {
			String message = String.format(StringTable.getString("General", "InvalidSolutionPath"), this.solutionPath);
			this.workspace.showPromptDialog(message);
			//删除
			DevHistoryUtil.removeHistoryConfig(this.solutionPath);
			this.workspace.initHistoryConfigMenu();

		}	
	}
	
}
