/*
 * A mutable triple of border style, BorderOpt operation code and color, with public fields.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import javafx.scene.paint.Color;

/**
 * 边框设置数据
 *
 */
public class BorderActionData {
	public int style;
	public int opt;
	public Color color = null;

	public BorderActionData(int style, int opt, Color color) {
		this.style = style;
		this.opt = opt;
		this.color = color;
	}
}
