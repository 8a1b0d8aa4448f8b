package com.vellelia.yigo.meta.form.component.grid.dynamic;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The dynamic cell types of the solution: one group of cell type definitions per form, keyed by
 * the group's key (the form key).
 */
public class MetaCellTypeTable extends GenericKeyCollection<MetaCellTypeGroup> {
	public static final String TAG_NAME = "CellTypeTable";

	/**
	 * Takes in the groups of another table (one more cell type file): a group of a new key is
	 * added, the definitions of a known group's key go into that group (a definition of the same
	 * key replaces the earlier one).
	 */
	public void merge(MetaCellTypeTable table) {
		for (MetaCellTypeGroup group : table) {
			// null means no group with this key exists yet.
			MetaCellTypeGroup own = get(group.getKey());
			if (own == null) {
				// The other table's group object is added as it is, without a copy. Definitions
				// merged into it later also show in that table.
				add(group);
			} else {
				for (MetaCellTypeDef def : group) {
					own.add(def);
				}
			}
		}
	}

	/**
	 * Takes in the groups of a reloaded table: each replaces the group of its key.
	 */
	public void toMerge(MetaCellTypeTable table) {
		for (MetaCellTypeGroup group : table) {
			// Unlike merge(), the whole group is replaced, so definitions found only in the old
			// group are dropped.
			add(group);
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		for (MetaCellTypeGroup group : this) {
			list.add(group);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A CellTypeGroup tag adds a group (its key read before it is added); other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaCellTypeGroup.TAG_NAME.equals(tagName)) {
			MetaCellTypeGroup group = new MetaCellTypeGroup();
			// Must run before add() so the group's key is known when the keyed collection stores
			// it.
			group.preProcessMetaObject(env, doc, node, flag, runType);
			add(group);
			return group;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCellTypeTable();
	}
}
