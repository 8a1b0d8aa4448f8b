package com.vellelia.yigo.view.model.unit.context;

/**
 * Where a unit stands: the key of its grid (null outside a grid), its row and column, and the key
 * of the type definition its behavior follows.
 */
public interface IUnitContext {
	public String getGridKey();
	/**
	 * Row and column are -1 outside a grid, as in UnitContext.EMPTYCONTEXT.
	 */
	public int getRow();
	public int getColumn();
	public String getTypeDefKey();
	public void setTypeDefKey(String typeDefKey);
}
