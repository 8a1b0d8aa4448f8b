/*
 * Holds the MetaSchemaColumn objects of one MetaSchemaTable; MetaSchemaTable.compare iterates this
 * collection and looks columns up in it by key.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The columns of a schema table, keyed by column name in order.
 */
public class MetaSchemaColumnCollection extends GenericKeyCollection<MetaSchemaColumn> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SchemaColumnCollection";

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
		// Builds no child for any tag, so columns are added to this collection by other code, not
		// created here from child elements.
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSchemaColumnCollection();
	}
}
