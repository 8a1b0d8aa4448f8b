package com.vellelia.yigo.meta.form.component.grid;

/**
 * A component that shows the rows of one table (a grid or a list view): it may page its data
 * and may have a select field.
 */
public interface IGridComponent {
	String getKey();

	/**
	 * The PageLoadType code; 2 loads the data page by page.
	 */
	int getPageLoadType();

	/**
	 * Whether one of the columns is a select field.
	 */
	boolean hasSelectField();
}
