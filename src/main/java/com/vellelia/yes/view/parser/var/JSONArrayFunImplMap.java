/*
 * Function registry holding the JSONArray cluster. It is built on the first getInstance() call and
 * reused after that.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImplMap;

/**
 * 表达式语法扩展
 * */
public class JSONArrayFunImplMap extends BaseFunImplMap {
	
	private static JSONArrayFunImplMap instance = null;

	private JSONArrayFunImplMap() {
		super();
		super.regFunctionImplCluster(new JSONArrayFunImplCluster());
	}

	public static JSONArrayFunImplMap getInstance() {
		if (instance == null) {
			instance = new JSONArrayFunImplMap();
		}
		return instance;
	}
}
