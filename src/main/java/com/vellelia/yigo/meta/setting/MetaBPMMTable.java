package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The columns the workflow migration table carries (element Table of the BPMSetting), in order.
 */
public class MetaBPMMTable extends GenericNoKeyCollection<MetaBPMMColumn> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Table";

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
		// Each Column tag appends a new, empty column, so the table keeps the order of the
		// document. Other tags yield null.
		MetaBPMMColumn column = null;
		if (MetaBPMMColumn.TAG_NAME.equals(tagName)) {
			column = new MetaBPMMColumn();
			add(column);
		}
		return column;
	}

	/**
	 * Merges the columns of a data object (the solution's BPM_Migration) into this table: each
	 * column whose key the table lacks is added at the end with its caption, type, DB column name,
	 * default value and sizes; columns the table has keep their settings.
	 */
	public void join(MetaDataObject dataObject) {
		MetaTableCollection tables = dataObject.getTableCollection();
		// A data object without tables leaves this table unchanged.
		if (tables == null) {
			return;
		}
		// Seeded with the table's own keys, so columns it already has are never replaced or
		// duplicated.
		Set<String> keys = new HashSet<String>();
		for (MetaBPMMColumn column : this) {
			keys.add(column.getKey());
		}
		for (MetaTable table : tables) {
			for (MetaColumn column : table) {
				// Set.add returns false for a key already seen. This also drops a key repeated
				// across the data object's tables, so the first table's column wins.
				if (!keys.add(column.getKey())) {
					continue;
				}
				MetaBPMMColumn bpmColumn = new MetaBPMMColumn();
				bpmColumn.setKey(column.getKey());
				bpmColumn.setCaption(column.getCaption());
				bpmColumn.setDataType(intValue(column.getDataType(), -1));
				bpmColumn.setDBColumnName(column.getDBColumnName());
				bpmColumn.setDefaultValue(column.getDefaultValue());
				bpmColumn.setLength(intValue(column.getLength(), 0));
				bpmColumn.setPrecision(intValue(column.getPrecision(), 0));
				bpmColumn.setScale(intValue(column.getScale(), 0));
				add(bpmColumn);
			}
		}
	}

	/**
	 * Falls back to the default instead of unboxing null, which would throw. For example, a null
	 * length gives 0.
	 */
	private static int intValue(Integer value, int defaultValue) {
		return value == null ? defaultValue : value;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMMTable();
	}
}
