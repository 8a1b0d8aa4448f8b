/*
 * Contract for an object that holds one JavaFX node as its content, set and read back.
 */
package com.vellelia.yes.dev.designaspect.container;

import javafx.scene.Node;

public interface IContainer {
	
	void setContent(Node n);
	
	Node getContent(); 
	 

}
