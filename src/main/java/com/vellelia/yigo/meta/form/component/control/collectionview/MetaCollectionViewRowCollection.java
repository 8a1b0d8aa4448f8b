/*
 * Holds the row definitions of a collection view as an ordered collection without keys. While
 * metadata is read, each CollectionViewRow tag yields a new row, which is pre-processed from its
 * node and then appended. Any other tag gives null.
 */
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCollectionViewRowCollection extends GenericNoKeyCollection<MetaCollectionViewRow> {

	public static final String TAG_NAME = "CollectionViewRowCollection";

	/**
	 * Reports no child objects, so the rows are not listed through this method.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object runEnv, int runType)
			throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("CollectionViewRow".equals(tagName)) {
			MetaCollectionViewRow row = new MetaCollectionViewRow();
			// The row is filled from its node before it is appended, so the collection only ever
			// holds pre-processed rows.
			row.preProcessMetaObject(env, doc, node, runEnv, runType);
			this.add(row);
			resultMetaObject = row;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollectionViewRowCollection();
	}

}
