/*
 * Single callback telling an observer that the selection changed.
 */
package com.vellelia.yes.design.template.excel.grid.model;

/**
 * Selection变化侦听器
 */
public interface IInDesignGridSelectionModelListener {
	
	public void fireSelectionChanged();
}
