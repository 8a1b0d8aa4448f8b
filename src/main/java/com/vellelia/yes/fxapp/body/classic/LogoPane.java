/*
 * StackPane holding the top-left logo image, and keeping a reference to the workspace that created
 * it.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.scene.layout.StackPane;

final class LogoPane extends StackPane {
	private ClassicWorkspace workspace;
	LogoPane(ClassicWorkspace workspace) {
		super();
		this.workspace = workspace;
	}
}
