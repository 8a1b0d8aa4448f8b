package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The tables of a data object (element TableCollection), keyed by table key in file order.
 */
public class MetaTableCollection extends GenericKeyCollection<MetaTable> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "TableCollection";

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
		AbstractMetaObject metaObject = null;
		if (MetaTable.TAG_NAME.equals(tagName)) {
			MetaTable table = new MetaTable();
			// The table reads its own node before add, so its key is already set when the keyed
			// collection stores it.
			table.preProcessMetaObject(env, doc, node, flag, runType);
			add(table);
			metaObject = table;
		}
		// Any tag other than the table tag builds nothing and gives null.
		return metaObject;
	}

	/**
	 * Sets each table's level: the main table is level 1, other head tables too; a detail
	 * table without a parent key hangs under the main table (level 2), one with a parent key is
	 * one level below its parent.
	 */
	public void doPostProcess(String mainTableKey) {
		// levelOf never reads a level already set, so the loop order does not change the result.
		for (MetaTable table : this) {
			table.setLevelID(levelOf(table, mainTableKey, 0));
		}
	}

	private int levelOf(MetaTable table, String mainTableKey, int depth) {
		// Example: main table H gives 1, detail D1 without parent key gives 2, detail D2 with
		// parent key D1 gives 3.
		if (table.getKey().equals(mainTableKey) || table.isHead()) {
			return 1;
		}
		String parentKey = table.getParentKey();
		// A null or empty parent key means the table has no parent.
		MetaTable parent = (parentKey == null || parentKey.isEmpty()) ? null : get(parentKey);
		// A parent chain longer than the collection can only be a loop; it ends there.
		if (parent == null || depth > size()) {
			return 2;
		}
		return levelOf(parent, mainTableKey, depth + 1) + 1;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableCollection();
	}
}
