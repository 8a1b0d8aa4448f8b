/*
 * Maps the lowercase names callable on a DataTable in expressions, such as beforefirst, to their
 * implementations. Each call builds new function objects.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * 表达式语法扩展
 * */
public class DataTableFunImplCluster extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		return new Object[][] { // DataTable
			{ "insert", new DataTableInsertFun() },
			{ "append", new DataTableAppendFun() },
			{ "beforefirst", new DataTableBeforeFirstFun() },
			{ "next", new DataTableNextFun() },
			{ "size", new DataTableSizeFun() },
			{ "clear", new DataTableClearFun() }
		};
	}
}
