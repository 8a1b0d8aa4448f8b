/*
 * Describes how a batch-saved table is split. The table key serves as the element's key, alongside
 * two column key strings. It takes no children and answers true to needPreLoad. clone copies all
 * three strings.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How a batch saved table is split (element TableSplit), keyed by table key.
 */
public class MetaTableSplit extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "TableSplit";

	private String key = "";
	/**
	 * Both column keys start empty; the loader or a setter fills them.
	 */
	private String OIDColumnKey = "";
	private String detailOIDColumnKey = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getOIDColumnKey() {
		return this.OIDColumnKey;
	}

	public void setOIDColumnKey(String OIDColumnKey) {
		this.OIDColumnKey = OIDColumnKey;
	}

	public String getDetailOIDColumnKey() {
		return this.detailOIDColumnKey;
	}

	public void setDetailOIDColumnKey(String detailOIDColumnKey) {
		this.detailOIDColumnKey = detailOIDColumnKey;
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
		// No child tag is recognised; every child yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// A fresh instance receives the key and both column keys. Nothing from the base class is
		// carried over by this method.
		MetaTableSplit newObject = new MetaTableSplit();
		newObject.key = this.key;
		newObject.OIDColumnKey = this.OIDColumnKey;
		newObject.detailOIDColumnKey = this.detailOIDColumnKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableSplit();
	}
}
