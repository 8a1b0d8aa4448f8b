/*
 * Keeps a method's dependency and effect scopes per document level relative to the current
 * document. The entry for each level is created on first request and kept afterwards, so callers
 * fill the same object over repeated calls.
 */
package com.vellelia.yes.erp.scope;

import java.util.HashMap;
import java.util.Map;

/**
 * 方法间的作用域
 */
public class MethodScope {
	/** key表示document的层次：0表示当前document，-1表示父Document，-2表示父父Document，1表示子document，2表示子子document */
	Map<Integer, MethodScopeOneDoc> scopesByDocument;

	public MethodScope() {
		this.scopesByDocument = new HashMap<>();
	}

	/** 按层次获取MethodScopeOneDoc */
	public MethodScopeOneDoc getMethodScopeOneDocEnsure(int level) {
		// Created on first request, so later calls for the same level return the same object.
		MethodScopeOneDoc rt = scopesByDocument.get(level);
		if (rt == null) {
			rt = new MethodScopeOneDoc();
			scopesByDocument.put(level, rt);
		}
		return rt;
	}

	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder(1024);
		sbd.append("{");
		for (Map.Entry<Integer, MethodScopeOneDoc> entry : this.scopesByDocument.entrySet()) {
			int level = entry.getKey();
			// Only "{" is present before the first entry, so the separator starts from the second
			// entry.
			if (sbd.length() > 2) {
				sbd.append(", ");
			}
			// Levels outside -2 to 2 print as the plain number, e.g. level 3 prints "3: {...}".
			sbd.append(level == 0 ? "当前Documet"//
					: level == -1 ? "父Document"//
							: level == -2 ? "父父Document"//
									: level == 1 ? "子Document": //
											level == 2 ? "子子Document" : level);
			sbd.append(": {");
			sbd.append(entry.getValue().toString());
			sbd.append("}");
		}

		return sbd.toString();
	}

	public boolean hasParentDocument() {
		return scopesByDocument.containsKey(-1);
	}
	
	/** 获取当前document层 */
	public MethodScopeOneDoc getCurMethodScopeOneDoc() {
		// Null until level 0 has been requested through getMethodScopeOneDocEnsure.
		return scopesByDocument.get(0);
	}
}
