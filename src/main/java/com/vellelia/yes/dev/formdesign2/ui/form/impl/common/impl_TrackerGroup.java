package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * The layer of a design component that holds its trackers (selection handles, highlight and focus
 * rectangles, overlap marks). It is kept above the component's children, which are added to the
 * same parent.
 */
public class impl_TrackerGroup extends Group {

	/**
	 * Adds a tracker node that stays in the layer for the group's lifetime; trackers show and
	 * hide their nodes themselves.
	 */
	public void permanentAdd(Node node) {
		// Nodes are never taken out again, so add each one only once; JavaFX rejects a node that
		// is already among this group's children.
		getChildren().add(node);
	}

	/**
	 * Moves the layer back above its siblings, after children were added to its parent.
	 */
	public void invalidateInTop() {
		toFront();
	}
}
