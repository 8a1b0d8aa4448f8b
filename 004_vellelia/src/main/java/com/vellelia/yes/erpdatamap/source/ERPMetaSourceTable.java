/*
 * Describes one source table of an ERP data map as a keyed collection of MetaSourceField children,
 * built while metadata is loaded: each "SourceField" tag given to createChildMetaObject becomes a
 * field added to the collection. The scalar attributes (key, primary flag, target table key,
 * condition, type, data source) are plain fields with accessors. merge folds another definition
 * into this one, keeping existing fields and a non-empty condition. clone copies the scalar
 * attributes onto the copy made by the superclass.
 */
package com.vellelia.yes.erpdatamap.source;

import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.Iterator;
import java.util.LinkedList;

public class ERPMetaSourceTable extends GenericKeyCollectionWithKey<MetaSourceField> implements IPropertyMerger<ERPMetaSourceTable>, Cloneable {

	private static final long serialVersionUID = 1L;
	public static final String TAG_NAME = "SourceTable";

	// 来源表标识
	private String key = "";
	// oid关联字段来源标识
	private String sourceTableKey = "";
	//主表标识
	private boolean primary = false;
	// 对应目标单据值
	private String targetTableKey = "";
	private String condition = "";
	/**
	 * Defaults to "Table"; merge compares this value to decide whether to take over the other
	 * table's data source.
	 */
	private String type = "Table";
	private String dataSource = "";

	@Override
	public String getKey() {
		return key;
	}

	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object data, Object bindingData, String tag, Object arg, int recursiveLevel) throws MetaException {
		AbstractMetaObject value = null;
		// Only "SourceField" tags create a child; any other tag returns null and adds nothing.
		if ("SourceField".equals(tag)) {
			value = new MetaSourceField();
			value.preProcessMetaObject(env, data, bindingData, arg, recursiveLevel);
			this.add((MetaSourceField) value);
		}
		return value;
	}

	public AbstractMetaObject newInstance() {
		return new ERPMetaSourceTable();
	}


	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getTargetTableKey() {
		return targetTableKey;
	}

	public void setTargetTableKey(String targetTableKey) {
		this.targetTableKey = targetTableKey;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Falls back to key when the stored value is null or empty: with key "A" and sourceTableKey ""
	 * this returns "A".
	 */
	public String getSourceTableKey() {
		return this.sourceTableKey != null && !this.sourceTableKey.isEmpty() ? this.sourceTableKey : this.key;
	}

	public void setSourceTableKey(String sourceTableKey) {
		this.sourceTableKey = sourceTableKey;
	}
	
	@Override
	public AbstractMetaObject clone() {
		ERPMetaSourceTable table = (ERPMetaSourceTable)super.clone();
		table.setKey(key);
		table.setPrimary(primary);
		table.setTargetTableKey(targetTableKey);
		table.setCondition(condition);
		table.setType(type);
		table.setDataSource(dataSource);
		return table;
	}

	@Override
	public void merge(ERPMetaSourceTable metaObj) {
		Iterator<MetaSourceField> iterator = metaObj.iterator();

		while(iterator.hasNext()) {
			MetaSourceField field = iterator.next();
			// A field whose key is already present is kept, so on duplicates this table's version
			// wins over the one in metaObj.
			if (!this.containsKey(field.getKey())) {
				this.add(field);
			}
		}

		// The primary flag and target table key are always overwritten from metaObj, even when
		// metaObj holds only its defaults.
		this.setPrimary(metaObj.isPrimary());
		this.setTargetTableKey(metaObj.getTargetTableKey());
		// The condition is taken from metaObj only when this one is empty, so a condition already
		// set here survives the merge.
		if (VarUtil.isEmpty(this.getCondition())) {
			this.setCondition(metaObj.getCondition());
		}

		// Type and data source move together: when the types differ, both come from metaObj; when
		// they are equal, this table's data source is kept even if metaObj's differs.
		if (!this.getType().equals(metaObj.getType())) {
			this.setType(metaObj.getType());
			this.setDataSource(metaObj.getDataSource());
		}

	}
}
