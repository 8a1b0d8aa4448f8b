package com.vellelia.yigo.view.model.unit.context;

/**
 * A unit context of a grid cell (or of a component: grid key null, row and column -1).
 */
public class UnitContext implements IUnitContext {

	private String gridKey = null;

	private int row = -1;

	private int column = -1;

	/**
	 * Not taken by the constructor; null until setTypeDefKey.
	 */
	private String typeDefKey = null;

	/** The context of a unit outside any grid. */
	public static final UnitContext EMPTYCONTEXT = new UnitContext(null, -1, -1);

	public UnitContext(String gridKey, int row, int column) {
		this.gridKey = gridKey;
		this.row = row;
		this.column = column;
	}

	@Override
	public String getGridKey() {
		return gridKey;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public int getColumn() {
		return column;
	}

	@Override
	public String getTypeDefKey() {
		return typeDefKey;
	}

	@Override
	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}
}
