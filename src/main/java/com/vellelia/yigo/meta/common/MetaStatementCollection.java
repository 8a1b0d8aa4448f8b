/*
 * Collects the statements of a query in file order: each Statement tag gets a new empty
 * MetaStatement appended and returned, and any other tag yields null and adds nothing.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The statements of a query, one for each database type and one for any (element
 * StatementCollection).
 */
public class MetaStatementCollection extends GenericNoKeyCollection<MetaStatement> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "StatementCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaStatement statement = null;
		if (MetaStatement.TAG_NAME.equals(tagName)) {
			statement = new MetaStatement();
			// The returned object is the one held in the list, so values set on it later show up
			// in the collection.
			add(statement);
		}
		return statement;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStatementCollection();
	}
}
