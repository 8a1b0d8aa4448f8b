package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Columns are kept in tag order without a key index, so lookups by key scan the list.
 */
public class MetaListViewColumnCollection extends GenericNoKeyCollection<MetaListViewColumn> {
	public static final String TAG_NAME = "ListViewColumnCollection";

	/**
	 * Whether a column has the given key.
	 */
	public boolean containsKey(String key) {
		for (MetaListViewColumn column : this) {
			// Columns with a null key never match, and a null argument matches nothing. With
			// duplicate keys, the first column wins.
			if (column.getKey() != null && column.getKey().equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The column with the given key; null when none has it.
	 */
	public MetaListViewColumn get(String key) {
		for (MetaListViewColumn column : this) {
			if (column.getKey() != null && column.getKey().equals(key)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * The columns themselves are not reported as children.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each ListViewColumn child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ListViewColumn".equals(tagName)) {
			MetaListViewColumn element = new MetaListViewColumn();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewColumnCollection();
	}
}
