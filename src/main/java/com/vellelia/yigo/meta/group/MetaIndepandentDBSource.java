/*
 * Holds one of a group's own data sources. It carries a key, under which a keyed collection files
 * it, and a dsn string, and both are empty until set. It reads no child elements, clone copies
 * both strings into a new entry, and needPreLoad answers true.
 */
package com.vellelia.yigo.meta.group;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data source of its own for some data (element IndepandentDBSource), keyed by key.
 */
public class MetaIndepandentDBSource extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IndepandentDBSource";

	private String key = "";
	/**
	 * Starts as an empty string rather than null, so getDsn never returns null unless a caller
	 * stores null.
	 */
	private String dsn = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDsn() {
		return this.dsn;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIndepandentDBSource newObject = new MetaIndepandentDBSource();
		newObject.key = this.key;
		// Both fields are immutable strings, so the copy shares nothing that can change under it.
		newObject.dsn = this.dsn;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIndepandentDBSource();
	}
}
