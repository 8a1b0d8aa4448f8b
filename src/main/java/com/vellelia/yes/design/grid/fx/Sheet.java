/*
 * Group subclass adding no behaviour beyond a plain Group.
 */
package com.vellelia.yes.design.grid.fx;

import javafx.scene.Group;

public class Sheet extends Group {
	public Sheet() {
		super();
	}
}
