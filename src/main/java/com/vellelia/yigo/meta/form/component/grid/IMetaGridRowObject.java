/*
 * Common view of row tree nodes: getObjectType gives Row, Group or Area, getObjectCount and
 * getObject reach children by index, and getAll gathers nodes of one type.
 */
package com.vellelia.yigo.meta.form.component.grid;

import java.util.ArrayList;

public interface IMetaGridRowObject {
	public static final int Row = 0;
	public static final int Group = 1;
	public static final int Area = 2;
	public int getObjectType();
	public int getObjectCount();
	public IMetaGridRowObject getObject(int index);
	public void printDebugInfo(int depth);
	public void getAll(int objectType, ArrayList<IMetaGridRowObject> list);
}
