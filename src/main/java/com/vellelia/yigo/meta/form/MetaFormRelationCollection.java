package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormRelationCollection extends GenericNoKeyCollection<MetaFormRelation> {
	public static final String TAG_NAME = "FormRelationCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each FormRelation child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The same name as MetaFormRelation.TAG_NAME. The element is added empty, and the caller
		// fills in the returned object.
		if ("FormRelation".equals(tagName)) {
			MetaFormRelation element = new MetaFormRelation();
			add(element);
			return element;
		}
		return null;
	}

	/** The form related to that data object (the first relation naming it); null when none. */
	public String getFormKey(String dataObjectKey) {
		// Scans in insertion order, so with duplicate data object keys the earliest relation wins.
		for (MetaFormRelation relation : this) {
			// A null argument matches nothing and gives null.
			if (relation.getDataObjectKey().equals(dataObjectKey)) {
				return relation.getFormKey();
			}
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormRelationCollection();
	}
}
