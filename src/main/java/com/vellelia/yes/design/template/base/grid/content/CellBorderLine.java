/*
 * Holds one cell border's stroke style, color, width and index, set once through the
 * package-private constructor and read afterwards through its public fields.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.paint.Color;

/**
 * 单元格边框线
 * 
 */
final class CellBorderLine {

	private gcCellView owner;
	
	public BorderStrokeStyle style;
	public int index;
	public double width ;
	public Color color ;

	CellBorderLine(gcCellView owner,BorderStrokeStyle style, Color color, int index, double width) {
		this.owner = owner;
		this.index = 0;
		this.width = 0;
		this.color = null;
		this.style = style;
		this.index = index;
		this.width = width;
		this.color = color;
	}

}
