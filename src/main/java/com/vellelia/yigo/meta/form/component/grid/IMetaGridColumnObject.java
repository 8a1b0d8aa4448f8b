/*
 * Common view of column tree nodes: getObjectType gives Column, Group or Area, and getAll gathers
 * nodes of one type into a list.
 */
package com.vellelia.yigo.meta.form.component.grid;

import java.util.ArrayList;

public interface IMetaGridColumnObject {
	public static final int Column = 0;
	public static final int Group = 1;
	public static final int Area = 2;
	public int getObjectType();
	public void printDebugInfo(int depth);	
	public void getAll(int objectType, ArrayList<IMetaGridColumnObject> list);
}
