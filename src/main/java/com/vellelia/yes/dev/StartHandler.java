/*
 * Stores a configuration name in RunningEnv and then calls MainToolPane.change. In workspace mode
 * the name is the comma-joined list of names found for each history path; otherwise it is the
 * workspace path itself.
 */
package com.vellelia.yes.dev;

import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.runmode.RunningEnv;

import java.util.HashMap;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class StartHandler implements EventHandler<ActionEvent> {

	private MainToolPane pane;
	
	StartHandler(MainToolPane pane) {
		this.pane = pane;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		if (GlobalSetting.isWorkspace()) {
			HashMap<String, String> solutionPropertiesMap = this.pane.getSolutionPropertiesMap();
			String str="";
			List<String> list = WorkspaceHistoryUtil.getHistoryConfig();
			for (int i = 0; i < list.size(); i++) {
				String solutionPath = list.get(i);
				// A leading backslash marks a path relative to the workspace, so the workspace
				// path is put in front of it before the lookup.
				if (solutionPath.startsWith("\\")) {
					solutionPath = GlobalSetting.getWorkspacePath() + solutionPath;
				}
				// Example: names sales and hr build sales,hr, before the last comma is dropped. A
				// path that is absent from the map adds the text null.
				str=str+solutionPropertiesMap.get(solutionPath)+",";
			}
			// drop the trailing comma, if any
			String configName=str.isEmpty() ? str : str.substring(0, str.length()-1);
			RunningEnv.getInstance().setConfigName(configName);
		}else{
			RunningEnv.getInstance().setConfigName(GlobalSetting.getWorkspacePath());
		}
		this.pane.change();
	}
	
}
