/*
 * Switches the solution dialog between the workspace path and a path the user enters, based on the
 * state of the useDefaultPath check box on each action.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.global.GlobalSetting;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SolutionDefaultPathHandler implements EventHandler<ActionEvent>{
	private NewSolutionDialog dialog;
	
	SolutionDefaultPathHandler(NewSolutionDialog dialog) {
		this.dialog = dialog;
	}

	/** 是否使用默认路径上的处理器 */
	@Override
	public final void handle(ActionEvent e) {
		if (this.dialog.useDefaultPath.isSelected()) {
			// 使用默认路径时将内部控件设置为不可用，并替换为默认工程目录
			this.dialog.pathText.setDisable(true);
			this.dialog.open.setDisable(true);
			this.dialog.pathText.setText(GlobalSetting.getWorkspacePath());
		} else {
			// Unchecking enables the path text and the open button again and clears the path, so a
			// new path must be typed or browsed.
			this.dialog.pathText.setDisable(false);
			this.dialog.open.setDisable(false);
			this.dialog.pathText.setText("");//$NON-NLS-1$
		}
	}
}
