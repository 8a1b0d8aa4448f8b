/*
 * Reads a Setting root and keeps only its SchemaProvider child, so any other tag gives null.
 * getChildMetaObjects lists the provider through a one-element array, and clone deep-copies it
 * when it is present. A second SchemaProvider element replaces the first.
 */
package com.vellelia.yigo.meta.midsetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The server side settings of a solution (midsetting.xml): the schema provider.
 */
public class MetaMidSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Setting";

	/**
	 * Null until a SchemaProvider element is read or setSchemaProvider is called.
	 */
	private MetaSchemaProvider schemaProvider = null;

	public MetaSchemaProvider getSchemaProvider() {
		return this.schemaProvider;
	}

	public void setSchemaProvider(MetaSchemaProvider schemaProvider) {
		this.schemaProvider = schemaProvider;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The array has a single slot, and that slot holds null when no provider has been read or
		// set.
		addAll(list, new Object[] { this.schemaProvider });
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		if (MetaSchemaProvider.TAG_NAME.equals(tagName)) {
			// The chained assignment stores the new provider in the field and returns it in one
			// step, without pre-processing it.
			metaObject = this.schemaProvider = new MetaSchemaProvider();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMidSetting newObject = new MetaMidSetting();
		// A null provider stays null, and otherwise the copy gets a provider of its own rather
		// than sharing this one.
		newObject.schemaProvider = this.schemaProvider == null ? null : (MetaSchemaProvider) this.schemaProvider.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidSetting();
	}
}
