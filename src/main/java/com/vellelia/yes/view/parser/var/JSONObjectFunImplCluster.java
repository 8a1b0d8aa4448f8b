/*
 * Maps the expression names length, get, has, put and remove on an org.json JSONObject to their
 * implementations.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * 表达式语法扩展
 * */
public class JSONObjectFunImplCluster extends BaseFunImplCluster {
	@Override
	public Object[][] getImplTable() {
		return new Object[][] { // JSONObject
			{ "length", new JSONObjectLengthFun() },
			{ "get", new JSONObjectGetFun() },
			{ "has", new JSONObjectHasFun() },
			{ "put", new JSONObjectPutFun() },
			{ "remove", new JSONObjectRemoveFun() }
		};
	}
}
