package com.vellelia.yes.design.grid;

/**
 * Told by the in-design grid of selection changes and of columns or rows dragged to another place.
 */
public interface IInDesignGridListener {

	public void fireSelectionChanged();

	/**
	 * sourceIndex is the dragged column and targetIndex where it was dropped.
	 */
	public void fireColumnDragDrop(int sourceIndex, int targetIndex);

	public void fireRowDragDrop(int sourceIndex, int targetIndex);
}
