/*
 * Maps the expression names get and set on a Document to their implementations.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * 表达式语法扩展
 * */
public class DocumentFunImplCluster extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		return new Object[][] { // Document
			{ "get", new DocumentGetFun() },
			{ "set", new DocumentSetFun() }
		};
	}
}
