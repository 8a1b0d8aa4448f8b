/*
 * A ScrollPane over a given node that exposes its own insets through getScrollInsets.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;

public class implFormScrollPane extends ScrollPane {
	public implFormScrollPane(Node contents) {
		super(contents);
	}

	public Insets getScrollInsets() {
		return this.getInsets();
	}
}
