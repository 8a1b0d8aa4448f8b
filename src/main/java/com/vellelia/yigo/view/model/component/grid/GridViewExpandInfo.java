package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;

/**
 * The column expand areas of a grid, by area index.
 */
public class GridViewExpandInfo extends ArrayList<GridViewAreaExpandInfo> {

	/**
	 * ArrayList is Serializable; the value is fixed at 1.
	 */
	private static final long serialVersionUID = 1L;
}
