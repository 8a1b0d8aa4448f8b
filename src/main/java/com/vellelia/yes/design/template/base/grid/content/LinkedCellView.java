/*
 * Holds the four neighbouring cell views of one cell; any side may be null, and
 * gcCellView.updateLinked skips null sides.
 */
package com.vellelia.yes.design.template.base.grid.content;

public class LinkedCellView {

	public gcCellView left = null;
	public gcCellView right = null;
	public gcCellView top = null;
	public gcCellView bottom = null;

	public LinkedCellView(gcCellView left, gcCellView top, gcCellView right, gcCellView bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
