/*
 * Draws a plus sign centered on the node's own origin: a horizontal stroke from x -6 to 6 and a
 * vertical stroke from y -6 to 6.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.shape.HLineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.VLineTo;

/**
 * 功能：十字形辅助按钮
 */
public class AssistButton extends Path {

	/**
	 * 构造方法
	 */
	public AssistButton() {
		super();
		MoveTo m = new MoveTo();
		m.setX(-6);
		m.setY(0);

		HLineTo h = new HLineTo();
		h.setX(6);

		MoveTo m1 = new MoveTo();
		m1.setX(0);
		m1.setY(-6);

		VLineTo v = new VLineTo();
		v.setY(6);

		getElements().add(m);
		getElements().add(h);
		getElements().add(m1);
		getElements().add(v);

	}

}
