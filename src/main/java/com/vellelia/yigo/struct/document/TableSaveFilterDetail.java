package com.vellelia.yigo.struct.document;

import java.util.HashSet;

/**
 * How one table is saved: save type 2 writes nothing but the versions, 3 only the listed fields, 4
 * every field but the listed ones.
 */
public class TableSaveFilterDetail {

	private int saveType = 0;

	/**
	 * The set is returned as is, so callers changing it change this detail.
	 */
	private HashSet<String> fieldKeySet = new HashSet<String>();

	public TableSaveFilterDetail(int saveType) {
		this.saveType = saveType;
	}

	public int getSaveType() {
		return saveType;
	}

	public void setSaveType(int saveType) {
		this.saveType = saveType;
	}

	public TableSaveFilterDetail addFieldKey(String fieldKey) {
		fieldKeySet.add(fieldKey);
		// Returns this so several fields can be added in one chain.
		return this;
	}

	public HashSet<String> getFieldKeySet() {
		return fieldKeySet;
	}
}
