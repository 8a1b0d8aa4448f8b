/*
 * Holds the metadata of a SourceTable element of a data map. It is a keyed collection of
 * MetaSourceField children plus the table key, source table key, primary flag, target table key,
 * condition, type and data source. Children are added as SourceField tags are read. merge folds a
 * second definition of the table into this one, keeping existing fields and deciding per property
 * whose value wins.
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

	public final static String TAG_NAME = "SourceTable";

	private String key = "";
	
	private String sourceTableKey = "";
	
	private boolean primary = false;
	
	private String targetTableKey = "";
	
	private String condition = "";
	
	/**
	 * Defaults to "Table"; merge compares types to decide whether dataSource is replaced.
	 */
	private String type = "Table";
	
	private String dataSource = ""; 

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> superList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parent, Object constructor, String tagName, Object defKey, int noUsed) throws MetaException {
		AbstractMetaObject result = null;
		if ("SourceField".equals(tagName)) {
			result = new MetaSourceField();
			result.preProcessMetaObject(context, parent, constructor, defKey, noUsed);
			MetaSourceField child = (MetaSourceField) result;
			this.add(child);
		}
		return result;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new ERPMetaSourceTable();
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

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
	
	public String getSourceTableKey() {
		// Falls back to key when no separate source table key is set, so a table with key "T1" and
		// a null or empty sourceTableKey reports "T1".
		return sourceTableKey == null || sourceTableKey.isEmpty() ? key : sourceTableKey;
	}

	public void setSourceTableKey(String sourceTableKey) {
		this.sourceTableKey = sourceTableKey;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone builds the copy of the collection before the listed fields are set on it.
		ERPMetaSourceTable cloned = (ERPMetaSourceTable) super.clone();
		cloned.setKey(this.key);
		cloned.setPrimary(primary);
		cloned.setTargetTableKey(this.targetTableKey);
		cloned.setCondition(this.condition);
		cloned.setType(this.type);
		cloned.setDataSource(this.dataSource);
		return cloned;
	}

	@Override
	public void merge(ERPMetaSourceTable add) {
		// A field of add is appended only when its key is absent, so a field already held under
		// the same key keeps this table's version.
		for (Iterator<MetaSourceField> iterator = add.iterator(); iterator.hasNext();) {
			MetaSourceField field = iterator.next();
			if (!this.containsKey(field.getKey())) {
				this.add(field);
			}
		}
		// primary and targetTableKey always take add's values, while the condition comes from add
		// only when this one is empty.
		this.setPrimary(add.isPrimary());
		this.setTargetTableKey(add.getTargetTableKey());
		if(VarUtil.isEmpty(this.getCondition())){
			this.setCondition(add.getCondition()); 
		}
		
		// dataSource follows add only together with a type change. With both types "Table", this
		// table keeps its own dataSource even if add names another.
		if (!this.getType().equals(add.getType())) {
			this.setType(add.getType());
			this.setDataSource(add.getDataSource());
		}
	}
}
