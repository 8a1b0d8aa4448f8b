/*
 * A Rectangle subclass that adds only a no-argument constructor.
 */
package com.vellelia.yes.fxapp.report.fxexport;

import javafx.scene.shape.Rectangle;

public class PreviewRectangle extends Rectangle {

	public PreviewRectangle() {

	}
	
}
