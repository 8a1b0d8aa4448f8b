/*
 * Callbacks for grid model changes: whole-data refresh, schema change, and row or column insertion
 * or removal at an index.
 */
package com.vellelia.yes.design.grid.model;

public interface IInDesignGridModelListener {
	public abstract void fireDataChanged();
	
	public abstract void fireRowInserted(int aIndex);
	
	public abstract void fireRowRemoved(int aIndex);
	
	public abstract void fireColumnInserted(int aIndex);
	
	public abstract void fireColumnRemoved(int aIndex);
	
	public abstract void fireSchemaChanged();
}
