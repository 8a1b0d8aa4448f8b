/*
 * An empty Group subclass that adds no state or behaviour.
 */
package com.vellelia.yes.fxwd.engrid;

import javafx.scene.Group;

public class Sheet extends Group {
	public Sheet(){
		
	}
}
