/*
 * Function registry holding the JSONObject cluster. Its one instance is created on the first
 * getInstance() call and reused afterwards.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImplMap;

/**
 * 表达式语法扩展
 * */
public class JSONObjectFunImplMap extends BaseFunImplMap {

	private static JSONObjectFunImplMap instance = null;

	private JSONObjectFunImplMap() {
		super();
		super.regFunctionImplCluster(new JSONObjectFunImplCluster());
	}

	public static JSONObjectFunImplMap getInstance() {
		if (instance == null) {
			instance = new JSONObjectFunImplMap();
		}
		return instance;
	}
}
