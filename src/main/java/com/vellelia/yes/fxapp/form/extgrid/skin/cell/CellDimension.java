package com.vellelia.yes.fxapp.form.extgrid.skin.cell;

/**
 * The size of a grid cell (its column's width, its row's height), handed to in-place editors.
 */
public class CellDimension {

	/**
	 * Both sizes are fixed at creation, so a new size needs a new instance.
	 */
	private int width;

	private int height;

	public CellDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
