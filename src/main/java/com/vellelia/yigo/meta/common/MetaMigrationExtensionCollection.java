/*
 * A keyed collection of MigrationExtension children. For each MigrationExtension tag it creates
 * the child and preprocesses it with the caller's env, doc, node, flag and runType. It then adds
 * the child and returns it; any other tag gives null. Clone is not overridden here, so copying is
 * left to the base collection.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The migration extensions of a project or solution CommonDef (element MigrationExtensionCollection), keyed by data object key.
 */
public class MetaMigrationExtensionCollection extends GenericKeyCollection<MetaMigrationExtension> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MigrationExtensionCollection";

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
		if (MetaMigrationExtension.TAG_NAME.equals(tagName)) {
			MetaMigrationExtension item = new MetaMigrationExtension();
			// Preprocessing runs before the item enters the keyed collection.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMigrationExtensionCollection();
	}
}
