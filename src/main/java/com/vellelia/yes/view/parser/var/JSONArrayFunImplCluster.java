/*
 * Maps the expression names length, get, put and remove on an org.json JSONArray to their
 * implementations.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * 表达式语法扩展
 * */
public class JSONArrayFunImplCluster extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		return new Object[][] { // JSONArray
			{ "length", new JSONArrayLengthFun() },
			{ "get", new JSONArrayGetFun() },
			{ "put", new JSONArrayPutFun() },
			{ "remove", new JSONArrayRemoveFun() }
		};
	}
}
