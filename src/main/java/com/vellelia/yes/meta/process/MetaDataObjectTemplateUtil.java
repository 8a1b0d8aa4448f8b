package com.vellelia.yes.meta.process;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

/**
 * Copies the tables of a source (template) data object into a target data object. A target table
 * with the same key is replaced in place by the source's table; other tables are appended.
 */
public class MetaDataObjectTemplateUtil {
	private MetaDataObject source = null;
	private MetaDataObject target = null;
	/** Comma separated keys of the source tables to take; null or empty takes every table. */
	private String tableKeys = null;
	/** Target table under which copied tables without a parent table are hung; null or empty keeps them top level. */
	private String parentKey = null;

	public MetaDataObjectTemplateUtil(MetaDataObject source, MetaDataObject target, String tableKeys, String parentKey) {
		this.source = source;
		this.target = target;
		this.tableKeys = tableKeys;
		this.parentKey = parentKey;
	}

	public void replace() {
		MetaTableCollection sourceTables = source.getTableCollection();
		// A source without tables changes nothing, not even the target's collection.
		if (sourceTables == null) {
			return;
		}
		MetaTableCollection targetTables = target.getTableCollection();
		if (targetTables == null) {
			// A target without tables gets an empty collection before anything is copied into it.
			targetTables = new MetaTableCollection();
			target.setTableCollection(targetTables);
		}
		for (MetaTable table : sourceTables) {
			if (!isSelected(table.getKey())) {
				continue;
			}
			// The target receives a clone, so it holds a separate table object from the source
			// template's.
			MetaTable newTable = (MetaTable) table.clone();
			String tableParentKey = newTable.getParentKey();
			// Only a table without a parent of its own is hung under parentKey. It is never hung
			// under itself (the keys are compared ignoring case), which would make it its own
			// parent.
			if ((parentKey != null) && !parentKey.isEmpty() && ((tableParentKey == null) || tableParentKey.isEmpty())
					&& !parentKey.equalsIgnoreCase(newTable.getKey())) {
				newTable.setParentKey(parentKey);
			}
			targetTables.add(newTable);
		}
	}

	private boolean isSelected(String tableKey) {
		if ((tableKeys == null) || tableKeys.isEmpty()) {
			return true;
		}
		for (String key : tableKeys.split(",")) {
			// Keys are trimmed and compared ignoring case, so "Head, dtl" selects the tables
			// "head" and "DTL".
			if (key.trim().equalsIgnoreCase(tableKey)) {
				return true;
			}
		}
		return false;
	}
}
