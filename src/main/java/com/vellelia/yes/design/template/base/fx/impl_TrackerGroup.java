package com.vellelia.yes.design.template.base.fx;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * The layer of a grid part that holds its trackers (highlight rectangles and lines); it is kept
 * above the part's other children.
 */
public class impl_TrackerGroup extends Group {

	/**
	 * Adds a tracker node that stays in the layer for the group's lifetime; trackers show and
	 * hide their nodes themselves.
	 */
	public void permanentAdd(Node node) {
		// JavaFX allows one parent per node, so a node taken from another parent leaves it.
		getChildren().add(node);
	}
}
