/*
 * Holds one Object element: the key of a data object to archive and an optional collection of
 * field conditions. Reading the file creates the FieldCollection child through
 * createChildMetaObject. MetaArchiveRuleGroup.getObjCondition later reads it through
 * getFieldCollection and substitutes an empty collection when it is null.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data object that is archived (element Object), keyed by data object key.
 */
public class MetaArchiveObject extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Object";

	private String key = "";
	/**
	 * Stays null until a FieldCollection element is read, and a second such element replaces the
	 * first.
	 */
	private MetaFieldCollection fieldCollection = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}


	@Override
	public boolean needPreLoad() {
		return true;
	}

	/** The conditions on the object's main table fields (FieldCollection); null when none. */
	public MetaFieldCollection getFieldCollection() {
		return this.fieldCollection;
	}

	public void setFieldCollection(MetaFieldCollection fieldCollection) {
		this.fieldCollection = fieldCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.fieldCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaFieldCollection.TAG_NAME.equals(tagName)) {
			this.fieldCollection = new MetaFieldCollection();
			return this.fieldCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaArchiveObject newObject = new MetaArchiveObject();
		newObject.key = this.key;
		// The conditions are cloned, not shared, so the copy and this object hold separate
		// collections; null stays null.
		newObject.fieldCollection = this.fieldCollection == null ? null : (MetaFieldCollection) this.fieldCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveObject();
	}
}
