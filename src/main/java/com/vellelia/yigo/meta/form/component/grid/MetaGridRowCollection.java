package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The rows of a grid in document order.
 */
public class MetaGridRowCollection extends GenericNoKeyCollection<MetaGridRow> {
	public static final String TAG_NAME = "GridRowCollection";

	/**
	 * The position of the row, or -1 when it is not in this collection.
	 */
	public int indexOf(MetaGridRow row) {
		int index = 0;
		for (MetaGridRow item : this) {
			// Compares by identity, so an equal but distinct row, such as a clone, gives -1.
			if (item == row) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * The row with the given key, or null.
	 */
	public MetaGridRow getRowByKey(String key) {
		for (MetaGridRow row : this) {
			// A row with a null key makes this throw NullPointerException. A null argument simply
			// matches nothing.
			if (row.getKey().equals(key)) {
				return row;
			}
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * Post-processes every row in order, then the other children.
	 */
	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// Rows are post-processed in collection order, before anything reported by
		// getChildMetaObjects.
		for (MetaGridRow item : this) {
			item.doPostProcess(flag, callback);
		}
		LinkedList<Object> children = new LinkedList<Object>();
		getChildMetaObjects(children);
		for (Object child : children) {
			((AbstractMetaObject) child).doPostProcess(flag, callback);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each GridRow tag appends a new row; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaGridRow.TAG_NAME.equals(tagName)) {
			MetaGridRow row = new MetaGridRow();
			add(row);
			return row;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaGridRowCollection newObject = new MetaGridRowCollection();
		for (MetaGridRow row : this) {
			// Unlike the row layer's clone, every row is cloned here, so the copy shares no row
			// with the original.
			newObject.add((MetaGridRow) row.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridRowCollection();
	}
}
