/*
 * FlowPane holding the demo's editor and buttons in package-visible fields so the action handlers
 * can reach the editor.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;

final class TestPane extends FlowPane {
	
	EnhancedTextField editor = null;
	Button requiredButton = null;
	Button errorButton = null;
	Button normalButton = null;
	
}
