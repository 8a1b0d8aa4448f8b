/*
 * Shared shape of cell-matrix leaves and groups, told apart by getObjectType returning Column or
 * Group, so expansion can clone and fill both alike.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import java.util.ArrayList;

public interface ICellMatrixColumnObject {

	public static final int Column = 0;
	public static final int Group = 1;

	public ICellMatrixColumnObject clone();

	public int getObjectType();

	public void getAll(int localArea, ArrayList<ICellMatrixColumnObject> objList);

	public void fillColumnExpand(int localArea, String columnKey, int dataType, Object localValue);

	public int getColumnCount();

}
