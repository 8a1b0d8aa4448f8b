/*
 * Draws a plus sign centered on its own origin: a horizontal stroke from (-6,0) to (6,0) and a
 * vertical one from (0,-6) to (0,6).
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.VLineTo;

public class AssistButton extends Path {

	public AssistButton() {
		MoveTo m1 = new MoveTo();
		m1.setX(-6.0f);
		m1.setY(0.0f);

		HLineTo m2 = new HLineTo();
		m2.setX(+6.0f);

		MoveTo m3 = new MoveTo();
		m3.setX(0.0f);
		m3.setY(-6.0f);

		VLineTo m4 = new VLineTo();
		m4.setY(+6.0f);

		// The second MoveTo starts a separate subpath, so the two strokes are not joined.
		super.getElements().add(m1);
		super.getElements().add(m2);
		super.getElements().add(m3);
		super.getElements().add(m4);
	}

}
