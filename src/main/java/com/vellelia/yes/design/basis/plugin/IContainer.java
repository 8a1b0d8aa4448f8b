/*
 * Holds one JavaFX node as its content, which setContent replaces.
 */
package com.vellelia.yes.design.basis.plugin;

import javafx.scene.Node;

public interface IContainer {
	
	void setContent(Node node);
	
	Node getContent();
}
