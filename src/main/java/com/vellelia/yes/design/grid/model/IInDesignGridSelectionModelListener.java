/*
 * One callback telling a listener the grid selection changed.
 */
package com.vellelia.yes.design.grid.model;

public interface IInDesignGridSelectionModelListener {
	public abstract void fireSelectionChanged();
}
