/*
 * Describes a collection view control in form metadata: a COLLECTIONVIEW component with no
 * properties object whose content is a row collection. The rows object is created when a
 * CollectionViewRowCollection tag is read. getChildMetaObjects lists it after the common children,
 * and clone gives the copy its own clone of it.
 */
package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaCollectionView extends MetaComponent {
	public static final String TAG_NAME = "CollectionView";
	/**
	 * Null until a CollectionViewRowCollection child is read or setRows is called; clone keeps it
	 * null in that case.
	 */
	private MetaCollectionViewRowCollection rows = null;

	public MetaCollectionViewRowCollection getRows() {
		return rows;
	}

	public void setRows(MetaCollectionViewRowCollection rows) {
		this.rows = rows;
	}

	@Override
	public int getControlType() {
		return ControlType.COLLECTIONVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, rows);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Only this tag is handled here. A repeated one replaces the earlier rows, and all other
		// tags fall through to MetaComponent.
		if ("CollectionViewRowCollection".equals(tagName)) {
			rows = new MetaCollectionViewRowCollection();
			return rows;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCollectionView newObject = (MetaCollectionView) super.clone();
		newObject.setRows(rows == null ? null : (MetaCollectionViewRowCollection) rows.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollectionView();
	}
}
