/*
 * Wraps a StackPane that holds at most one content node at a time: new content first clears the
 * old, and null leaves the pane empty.
 */
package com.vellelia.yes.dev.designaspect.container;

import com.vellelia.yes.design.basis.plugin.IContainer;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class AspectContainer implements IContainer {
	
	private StackPane pane = null;
	
	public AspectContainer() {
		this.pane = new StackPane();
	}

	public void setContent(Node node) {
		this.pane.getChildren().clear();
		if (node != null) {
			this.pane.getChildren().add(node);
		}
	}

	public Node getContent() {
		// An empty pane yields null.
		if (this.pane.getChildren().size() > 0) {
			return this.pane.getChildren().get(0);
		}
		return null;
	}
	
	public Node toNode() {
		return this.pane;
	}

}
