/*
 * Function registry holding the DataTable cluster. Its single instance is created on the first
 * getInstance() call and reused afterwards.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImplMap;

/**
 * 表达式语法扩展
 * */
public class DataTableFunImplMap extends BaseFunImplMap {

	private static DataTableFunImplMap instance = null;

	private DataTableFunImplMap() {
		super();
		super.regFunctionImplCluster(new DataTableFunImplCluster());
	}

	public static DataTableFunImplMap getInstance() {
		if (instance == null) {
			instance = new DataTableFunImplMap();
		}
		return instance;
	}
}
