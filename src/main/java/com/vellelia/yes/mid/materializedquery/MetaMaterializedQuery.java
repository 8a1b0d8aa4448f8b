/*
 * Holds a materialized query as a fixed key and SQL text pair, usable wherever a keyed meta object
 * is expected.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMaterializedQuery extends KeyPairMetaObject {

	public final String key;

	public final String sql;

	public MetaMaterializedQuery(String key, String sql) {
		super();
		this.key = key;
		this.sql = sql;
	}

	@Override
	public String getKey() {
		return key;
	}

	/**
	 * Reports no children. Its tag, child-creation, clone and newInstance hooks return null.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return null;
	}

}
