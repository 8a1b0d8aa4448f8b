/*
 * Function registry holding the Document cluster. It is created lazily on the first getInstance()
 * call and then reused.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImplMap;

/**
 * 表达式语法扩展
 * */
public class DocumentFunImplMap extends BaseFunImplMap {
	private static DocumentFunImplMap instance = null;

	private DocumentFunImplMap() {
		super();
		super.regFunctionImplCluster(new DocumentFunImplCluster());
	}

	public static DocumentFunImplMap getInstance() {
		if (instance == null) {
			instance = new DocumentFunImplMap();
		}
		return instance;
	}
}
