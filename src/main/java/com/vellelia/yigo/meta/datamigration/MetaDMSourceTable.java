/*
 * Keeps one source table of a migration as a keyed collection of its source fields, filled while
 * the SourceTable element is read. createChildMetaObject turns each SourceField child into a
 * MetaDMSourceField, lets it pre-process its node and then adds it. The table key serves as the
 * collection key as well.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A table of the source data object of a migration (element SourceTable) and the fields taken
 * from it; the primary source table drives the migration.
 */
public class MetaDMSourceTable extends GenericKeyCollectionWithKey<MetaDMSourceField> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceTable";

	/**
	 * getKey returns this same value, so it is also the key this table has inside its collection;
	 * it starts empty rather than null.
	 */
	private String tableKey = "";
	private boolean isPrimary = false;

	@Override
	public String getKey() {
		return this.tableKey;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public boolean getIsPrimary() {
		return this.isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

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
		// Only SourceField children are built; any other tag returns null and adds nothing.
		if (MetaDMSourceField.TAG_NAME.equals(tagName)) {
			MetaDMSourceField field = new MetaDMSourceField();
			field.preProcessMetaObject(env, doc, node, flag, runType);
			add(field);
			metaObject = field;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to give an instance of this class; the two attributes of this
		// class are then copied by hand.
		MetaDMSourceTable newObject = (MetaDMSourceTable) super.clone();
		newObject.tableKey = this.tableKey;
		newObject.isPrimary = this.isPrimary;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMSourceTable();
	}
}
