/*
 * Holds one ExGroupPane row: a label, its control, and a visibility flag that the pane reads
 * during layout. setVisible updates both nodes and the flag together so that rendering and layout
 * agree.
 */
package com.vellelia.yes.dev.tools;

import javafx.scene.Node;
import javafx.scene.control.Label;

final class GroupRow {
	Label label = null;
	Node node = null;
	boolean isVisible = true;

	private ExGroupPane owner;

	public GroupRow(ExGroupPane owner, Label label, Node node, boolean isVisible) {
		super();
		this.label = label;
		this.node = node;
		this.isVisible = isVisible;

		this.owner = owner;
	}

	public final void setVisible(boolean isVisible) {
		label.setVisible(isVisible);
		node.setVisible(isVisible);

		this.isVisible = isVisible;
	}
}
