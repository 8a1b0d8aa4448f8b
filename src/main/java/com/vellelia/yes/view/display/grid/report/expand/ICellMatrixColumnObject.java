/*
 * Shared contract for leaf columns and nested groups in the cell matrix; getObjectType returns
 * Column or Group so expansion can clone and fill either.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import java.util.ArrayList;

public interface ICellMatrixColumnObject {
	// Object 类别
	public static final int Column = 0;
	public static final int Group = 1;

	int getObjectType();

	ICellMatrixColumnObject clone();

	void getAll(int area, ArrayList<ICellMatrixColumnObject> groups);

	void fillColumnExpand(int area, String colKey, int dbType, Object value);

	int getColumnCount();

}
